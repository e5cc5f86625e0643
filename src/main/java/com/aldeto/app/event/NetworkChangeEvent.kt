/*
 * Carries one mutable flag telling whether the network is connected.
 */
package com.aldeto.app.event

class NetworkChangeEvent(var isConnected:Boolean)
