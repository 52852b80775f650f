package com.tencent.switches.protocol

/**
 * The user's own switches kept by the backend. A switch's value is 0 while it is on; setting a
 * switch off stores 1. No value known yet reads as off.
 */
enum class UserSwitch {
  DISABLE_NEWS_ALGO_RECOM,
  FEEDS_DISABLE_RECOM_WATER_FLOW,
  VAL_SWITCH_SHOW_MY_WA_DATA,
  VAL_SWITCH_SHOW_MY_HIGHLIGHTS,
  VAL_SWITCH_SHOW_MY_GAME_ASSET,
  VAL_SWITCH_SHOW_CODEV_WA_DATA,
  VAL_SWITCH_POPUPS_SHOW_SAY_CALL,
  VAL_SWITCH_PERSON_BUBBLE_ALERT,
  VAL_SWITCH_ALLOW_FRIEND_REQUEST,
  VAL_HIDE_SHOP_COMMODITY_QUALITY,
  VAL_CLOSE_SHOP_COMMODITY_ANIMATION,
  NETWORK_PERSONAL_SHOW_FAN_SWITCH,
  NETWORK_PERSONAL_SHOW_ATTENTION_SWITCH;

  /** The name the backend knows the switch by. */
  val key: String
    get() = name.lowercase()

  fun isOn(value: Int?): Boolean = isOnValue(value)

  companion object {
    @JvmStatic
    fun isOnValue(value: Int?): Boolean = value != null && value == 0
  }
}
