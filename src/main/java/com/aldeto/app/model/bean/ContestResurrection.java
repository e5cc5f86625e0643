/*
 * A bean with no fields, so it carries no data.
 */
package com.aldeto.app.model.bean;

public class ContestResurrection {
}
