package com.service.binder.remote;

/**
 * The service a ServiceBinder is bound to.
 */
public interface BoundService {
}
