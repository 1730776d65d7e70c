/*
 * Holds integer result codes; SUCCESS and ELSE are read-only from outside.
 */
package com.telsaren.cleanmanager.bus

object Events {

    var SUCCESS = 1
        private set
    var ELSE = 2
        private set

    val FAILL = 0
}
