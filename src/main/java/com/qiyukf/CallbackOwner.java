package com.qiyukf;

/** The owner that a service callback is registered for. */
interface CallbackOwner {
}
