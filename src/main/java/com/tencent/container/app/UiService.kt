package com.tencent.container.app

/**
 * Marks a service interface that hands out views or pages of a module (a ui service), as opposed to its data
 * services; both are looked up through ServiceLocator.
 */
interface UiService
