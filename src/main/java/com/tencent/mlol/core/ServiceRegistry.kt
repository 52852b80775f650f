package com.tencent.mlol.core

/**
 * Where the start registers service implementations (see BasicLaunchC).
 */
class ServiceRegistry
