package com.tencent.qt.module_information.data.entity

/**
 * One card of a local cybercafe card body.
 */
class Card
