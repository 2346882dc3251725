package com.qiyukf;

/** What a service is created for. */
public class ServiceContext {
}
