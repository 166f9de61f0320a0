/*
 * Forwards chart zoom events to listeners only in bursts. An event is passed on once more than
 * five calls have built up and more than 30 seconds have passed since the last forward. Forwarding
 * resets the count.
 */
package com.solritra.androidbinomo.session

import java.util.Calendar

class ZoomThrottle {
	private var zoomCount = 0
	private var lastZoomTime: Long = 0
	private val listeners: MutableList<ChartEventsListener>

	init {
		listeners = java.util.ArrayList()
	}

	fun addListener(listener: ChartEventsListener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener)
		}
	}

	fun removeListener(listener: ChartEventsListener) {
		listeners.remove(listener)
	}

	fun onZoom(zoomEvent: ZoomDirection) {
		zoomCount++
		if (zoomCount > 5) {
			val now = Calendar.getInstance()
			// The count is not reset on a failed check, so later calls forward as soon as the 30
			// seconds pass.
			if (now.timeInMillis - lastZoomTime > 30000) {
				zoomCount = 0
				lastZoomTime = Calendar.getInstance().timeInMillis
				for (listener in listeners) {
					listener.onZoom(zoomEvent)
				}
			}
		}
	}

	enum class ZoomDirection {
		ZOOM_IN,
		ZOOM_OUT
	}

	interface ChartEventsListener {
		fun onZoom(zoomDirection: ZoomDirection)
	}
}
