package com.service.binder;

/**
 * Told of a ServiceBinder's connection.
 */
public interface ServiceListener {
}
