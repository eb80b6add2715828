/*
 * Thrown when a request names an unknown box or a taken login.
 */
package com.belneren.exception.base

class InfoException(message: String) : Exception(message)
