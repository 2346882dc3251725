package com.qiyukf;

/** A config that serves as a server route. */
public interface Config extends ServerRoute {
}
