/*
 * Declares no fields or methods, so an instance carries nothing beyond its type.
 */
package com.lordetor.buildcorp.model;

public class EmptyModel {

}
