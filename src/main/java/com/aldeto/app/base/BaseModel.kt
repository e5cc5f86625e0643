/*
 * An open base class for models to extend; it holds no state.
 */
package com.aldeto.app.base

open class BaseModel
