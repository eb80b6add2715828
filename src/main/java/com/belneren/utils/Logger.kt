/*
 * One shared SLF4J logger, to which call errors are written.
 */
package com.belneren.utils

import org.slf4j.Logger
import org.slf4j.LoggerFactory

val logger: Logger = LoggerFactory.getLogger("com.belneren")
