package com.tencent.info.data.entity

/** A cover picture of a game partner card. */
class Cover

/** A hero a game partner plays. */
class HeroInfo

/** A title a game partner holds. */
class Title

/** A rank tier of a game partner. */
class Tier
