/*
 * Wraps a three-value Status enum in an otherwise empty class.
 */
package com.selvimex.kotlinmodule

class Constant {
    enum class Status {
        PENDING, RUNNING, FINISHED
    }
}
