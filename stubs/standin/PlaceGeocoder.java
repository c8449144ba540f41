package standin;

import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the geocoding service: a Robolectric shadow of android.location.Geocoder that names
 * the place of places.txt nearest to the given coordinates, as the sub-admin area of an Address.
 * robolectric.properties registers it.
 */
@Implements(Geocoder.class)
public class PlaceGeocoder {

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
		WeatherFeed.Place nearest = null;
		double best = Double.MAX_VALUE;
		for (WeatherFeed.Place place : WeatherFeed.places()) {
			double dx = (place.longitude - longitude) * Math.cos(Math.toRadians(latitude));
			double dy = place.latitude - latitude;
			if (dx * dx + dy * dy < best) {
				best = dx * dx + dy * dy;
				nearest = place;
			}
		}
		Address address = new Address(Locale.getDefault());
		address.setSubAdminArea(nearest.name);
		address.setCountryName(nearest.country);
		address.setLatitude(nearest.latitude);
		address.setLongitude(nearest.longitude);
		List<Address> addresses = new ArrayList<Address>();
		addresses.add(address);
		return addresses;
	}
}
