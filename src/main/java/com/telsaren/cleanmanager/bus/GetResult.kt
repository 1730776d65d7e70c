/*
 * Carries one read-only integer result code, rst.
 */
package com.telsaren.cleanmanager.bus

class GetResult(val rst: Int)
