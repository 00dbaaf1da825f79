/*
 * Wraps one Location for a renderer list and reports the fixed view type 11 for every such item.
 */
package com.talrono.mobile.ship.address;

import com.talrono.mobile.ship.address.domain.Location;

import ui.renderer.ListItem;

public class LocationListItem implements ListItem {
    Location location;

    public LocationListItem(Location location) {
        this.location = location;
    }

    @Override
    public int getViewType() {
        return 11;
    }
}
