/*
 * Shows a ShipmentRoute on an embedded MapView: markers at the route's first two points, joined by
 * an orange geodesic line. The view registers itself for application-wide activity lifecycle
 * callbacks and forwards pause, resume, save-state and destroy to the MapView, but only for its
 * own activity. The map is created shortly after construction. render stores the route and draws
 * it now if the GoogleMap exists, otherwise onMapReady draws it later. Drawing then runs
 * requestRoute, setBounds, the map-loaded callback and onRouteDrawn, which records timing, adds
 * the markers and line, and fades the cover image.
 */
package com.talrono.mobile.track.details.map

import analytics.AnalyticsTracker
import analytics.TimingSource
import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import io.reactivex.schedulers.Schedulers
import app.bindings.ResourceIds
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.talrono.mobile.R
import app.compat.ColorCompat
import io.reactivex.Single
import logging.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import app.analytics.AnalyticsService
import ui.renderer.Renderer
import route.ShipmentRoute
import app.util.LoggingSubscriber
import app.util.SafeCall as runSafely

class ShipmentRouteView(context: Context,
                        attrs: AttributeSet?) : FrameLayout(context, attrs), Renderer<ShipmentRoute>, Application.ActivityLifecycleCallbacks {
    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    /**
     * Null until onMapReady, and setBounds and drawRouteOverlay return early while it is null.
     */
    private var googleMap: GoogleMap? = null
    /**
     * Kept so that a route rendered before the map was ready can be drawn from onMapReady.
     */
    private var shipmentRoute: ShipmentRoute? = null
    /**
     * These two flags let initMap and onActivityResumed agree: whichever of them runs second calls
     * onResume on the MapView.
     */
    private var mapCreated = false
    private var resumed = false

    private val screenMargin = resources.getDimensionPixelSize(R.dimen.screen_margin)
    private val orangeColor = ColorCompat.getColor(context, R.color.orange)
    private val markerSize = resources.getDimensionPixelSize(R.dimen.detail_map_marker_size)
    private val marker = ColorCompat.getDrawable(context, R.drawable.map_marker)
    private val shortAnimDuration = resources.getInteger(android.R.integer.config_shortAnimTime)
    private val longAnimDuration = resources.getInteger(android.R.integer.config_longAnimTime)

    init {
        LayoutInflater.from(context).inflate(R.layout.shipment_route_view, this)
        // Edit mode gets only the inflated layout, with no lifecycle registration and no map.
        if (!isInEditMode) {
            (context.applicationContext as Application).registerActivityLifecycleCallbacks(this)

            // The MapView setup is posted to run 10 ms later rather than inside the constructor.
            postDelayed({ initMap() }, 10L)
        }
    }

    private fun initMap() {
        try {
            // No saved state is passed to the MapView, so it always starts fresh.
            findViewById<MapView>(ResourceIds.map_view).onCreate(null)
            mapCreated = true
            findViewById<MapView>(ResourceIds.map_view).isClickable = false
            findViewById<MapView>(ResourceIds.map_view).getMapAsync(::onMapReady)
            if (resumed) {
                findViewById<MapView>(ResourceIds.map_view).onResume()
            }
        } catch (e: Exception) {
            // On failure googleMap stays null, so every later render is skipped.
            Logger.warn(e, "can't initialize mapView")
        }
    }

    /**
     * The overlay only becomes transparent and is not removed. The animate flag picks the long
     * duration when true and the short one when false.
     */
    private fun fadeOverlay(animate: Boolean) {
        findViewById<ImageView>(ResourceIds.map_overlay).animate()
                .alpha(0f)
                .setDuration((if (animate) longAnimDuration else shortAnimDuration).toLong())
                .start()
    }

    private fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap

        // The padding keeps the fitted bounds and markers one screen margin away from the map
        // edges.
        googleMap.setPadding(screenMargin, screenMargin, screenMargin, screenMargin)
        googleMap.uiSettings.isZoomControlsEnabled = false
        googleMap.uiSettings.isMapToolbarEnabled = false
        googleMap.uiSettings.isCompassEnabled = false
        shipmentRoute?.let { requestRoute(it) }
    }

    private fun onRouteDrawn(startTime: Long, routePoints: List<LatLng>) {
        // Elapsed time runs from just before the camera move in setBounds until the map reports it
        // has loaded.
        val renderingDuration = System.currentTimeMillis() - startTime
        AnalyticsTracker(context).sendTiming(AnalyticsService.MAP, TimingSource.GOOGLE, renderingDuration)

        drawRouteOverlay(routePoints)
        fadeOverlay(false)

        // make sure we don't hit onMapLoadedCallback again
        googleMap!!.setOnMapLoadedCallback(null)
    }

    /**
     * The subscription is not stored, so every call runs to completion on its own, and errors are
     * only logged.
     */
    private fun requestRoute(route: ShipmentRoute) {
        // build the points off the main thread, then update the map on it
        Single.just(route)
                .observeOn(Schedulers.io())
                .map(::buildRoutePoints)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess {
                    Logger.debug("calling setBounds")
                    setBounds(it)
                }
                .doOnError { error -> Logger.error(error, "Error displaying route on googleMap") }
                .subscribe(LoggingSubscriber())
    }

    private fun buildRoutePoints(route: ShipmentRoute): List<LatLng> {
        return route.toLatLngs(context)
    }

    /**
     * Includes every point. LatLngBounds.Builder.build throws when nothing was included, which
     * setBounds avoids by returning on an empty list.
     */
    private fun boundsOf(routePoints: List<LatLng>): LatLngBounds {
        val latitudesAndLongitudes = LatLngBounds.Builder()
        for (point in routePoints) {
            latitudesAndLongitudes.include(point)
        }
        return latitudesAndLongitudes.build()
    }

    private fun setBounds(routePoints: List<LatLng>) {
        if (googleMap == null) {
            Logger.debug("Cannot set googleMap bounds: Google Maps is not available")
            return
        }
        if (routePoints.isEmpty()) {
            Logger.debug("Cannot set googleMap bounds: no points")
            return
        }

        val startTime = System.currentTimeMillis()

        // If the first two points are equal, the bounds would have zero size, so the camera
        // centres on that point at zoom 12. Otherwise it fits all the points inside the map
        // padding.
        if (routePoints[0] == routePoints[1]) {
            googleMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(routePoints[0], 12f))
        } else {
            googleMap!!.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsOf(routePoints), 0))
        }

        // startTime is captured before the camera move so the load callback can report how long
        // rendering took.
        googleMap!!.setOnMapLoadedCallback {
            onRouteDrawn(startTime, routePoints)
        }
    }

    private fun drawRouteOverlay(routePoints: List<LatLng>) {
        if (googleMap == null) {
            Logger.debug("Cannot update overlay: Google Maps is not available")
            return
        }
        // The marker drawable is rasterised into a square bitmap markerSize pixels on each side,
        // and one descriptor from it serves both markers.
        val bitmap = Bitmap.createBitmap(markerSize, markerSize, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        marker!!.setBounds(0, 0, bitmap.width, bitmap.height)
        marker.draw(canvas)

        // generate and reuse a bitmap to draw the markers
        val bmd = BitmapDescriptorFactory.fromBitmap(bitmap)

        // One MarkerOptions is reused, with only its position changed before each addMarker.
        val markerOptions = MarkerOptions()
                .anchor(0.5f, 0.5f) //centers the bitmap around the location
                .zIndex(1000f)
                .icon(bmd)
        // Clearing first stops a re-render from stacking markers and lines on top of earlier ones.
        googleMap!!.clear()
        googleMap!!.addMarker(markerOptions.position(routePoints[0]))
        googleMap!!.addMarker(markerOptions.position(routePoints[1]))
        bitmap.recycle()

        googleMap!!.addPolyline(PolylineOptions().add(routePoints[0], routePoints[1]).color(orangeColor).width(1f).geodesic(true))
    }

    /**
     * Always stores the route. It is drawn now only if the map already exists, and otherwise
     * onMapReady draws it.
     */
    override fun render(shipmentRoute: ShipmentRoute) {
        this.shipmentRoute = shipmentRoute
        if (googleMap != null) {
            requestRoute(shipmentRoute)
        }
    }

    /**
     * Each lifecycle callback ignores any activity other than the one hosting this view. On
     * destroy the view also unregisters itself, so it gets no callbacks afterwards.
     */
    override fun onActivityDestroyed(activity: Activity) {
        if (context != activity) return

        googleMap?.clear()

        if (findViewById<MapView>(ResourceIds.map_view) != null) {
            runSafely { ->
                findViewById<MapView>(ResourceIds.map_view).onDestroy()
            }
        }
        // Unsubscribe
        activity.application?.unregisterActivityLifecycleCallbacks(this)
    }

    override fun onActivityPaused(activity: Activity) {
        if (context != activity) return

        if (findViewById<MapView>(ResourceIds.map_view) != null) {
            runSafely { ->
                findViewById<MapView>(ResourceIds.map_view).onPause()
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if (context != activity) return

        // onResume is only forwarded once initMap has created the map. resumed is recorded either
        // way so that initMap can resume the map later.
        if (findViewById<MapView>(ResourceIds.map_view) != null && mapCreated) {
            runSafely { ->
                findViewById<MapView>(ResourceIds.map_view).onResume()
            }
        }
        resumed = true
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        if (context != activity) return

        // Forwards the activity's outState so the MapView can write its own state into it.
        if (findViewById<MapView>(ResourceIds.map_view) != null) {
            runSafely { ->
                findViewById<MapView>(ResourceIds.map_view).onSaveInstanceState(outState)
            }
        }
    }

    /**
     * The Renderer's view is this layout itself.
     */
    override val view: View
        get() = this
}
