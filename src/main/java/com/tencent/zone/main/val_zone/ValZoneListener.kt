/*
 * Zone callbacks: refresh takes no arguments, while update receives an index and a name.
 */
package com.tencent.zone.main.val_zone

/**
 * 和瓦大区有关的listener(更改大区的回调)
 */
interface ValZoneListener {
	fun refresh()
	fun update(index: Int, name: String) //更改大区
}
