package com.lordetor.buildcorp.event;

/**
 * Posted when the user switches to another enterprise/project; the tabs reload for the new one.
 */
public class ChangeProjectEvent {
}
