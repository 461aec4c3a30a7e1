/*
 * An immutable record of one place: the constructor sets every field once, and the getters only
 * read them. No value is checked, so any string may be null and the coordinates and rating are
 * kept as given. equals and hashCode are not overridden, so two Places with the same placeId count
 * as different objects in collections.
 */
package app.shared.core.common.base.places.nearby.data.model;

/**
 * A place found by the places service, as stored through PlaceContract.
 */
public class Place {
    private final String placeId;
    private final double latitude;
    private final double longitude;
    private final String name;
    private final String openingHourStatus;
    private final double rating;
    private final String address;
    private final String phoneNumber;
    private final String website;
    private final String shareLink;

    /**
     * Argument order matters: latitude comes before longitude, so swapping the two doubles still
     * compiles but moves the point.
     */
    public Place(String placeId, double latitude, double longitude, String name, String openingHourStatus,
                 double rating, String address, String phoneNumber, String website, String shareLink) {
        this.placeId = placeId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;
        this.openingHourStatus = openingHourStatus;
        this.rating = rating;
        this.address = address;
        this.phoneNumber = phoneNumber;
        this.website = website;
        this.shareLink = shareLink;
    }

    public String getPlaceId() {
        return placeId;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getOpeningHourStatus() {
        return openingHourStatus;
    }

    public double getRating() {
        return rating;
    }

    public String getAddress() {
        return address;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getWebsite() {
        return website;
    }

    public String getShareLink() {
        return shareLink;
    }
}
