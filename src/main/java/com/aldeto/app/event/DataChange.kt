/*
 * Carries one mutable flag telling whether data has changed.
 */
package com.aldeto.app.event

class DataChange (var isChanged:Boolean)
