package com.lordetor.buildcorp.event.msg;

/**
 * The local message table was refilled from the server; message lists reload from it.
 */
public class MsgDataEvent {
}
