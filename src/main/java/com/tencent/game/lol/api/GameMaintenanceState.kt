package com.tencent.game.lol.api

/** The maintenance state of a game's servers; a new one is the state of no maintenance. */
class GameMaintenanceState
