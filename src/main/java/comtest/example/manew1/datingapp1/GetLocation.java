/*
 * Finds the device's position from the last fix cached by the network, GPS or passive provider,
 * tried in that order, and reverse-geocodes it into country, city, latitude and longitude strings
 * that callers read through the getters. getLocation1 drives the work. Without either location
 * permission it asks for fine location and returns 0. Otherwise it shows a spinner, takes the
 * first non-null fix, fills the fields from the first geocoder address and dismisses the spinner.
 * The class also serves as the Google API client's callbacks. buildGoogleApiClient must run before
 * getLocation1 for the client to be connected, and onConnected only logs the fused last location.
 */
package comtest.example.manew1.datingapp1;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import java.io.IOException;
import java.util.List;

/**
 * Holds the owning activity and the location services passed in by the caller, plus the last
 * geocoded result.
 */
public class GetLocation implements
    GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener{

    /**
     * Request code passed to requestPermissions, so the activity's permission-result callback can
     * recognise this request.
     */
    private static final  int REQUEST_LOCATION=1;
    Activity activity;

    /**
     * latitude and longitude hold the raw fix coordinates as text. Only getLocation1 writes them,
     * and no getter exposes them.
     */
    LocationManager locationManager;String latitude, longitude;
    Geocoder gcd;
    /**
     * Filled only from the first geocoder address and null until a lookup succeeds. A failed or
     * empty lookup leaves values from an earlier call in place.
     */
    private String  country,city,latitude1,longitude1;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getLatitude1() {
        return latitude1;
    }

    public void setLatitude1(String latitude1) {
        this.latitude1 = latitude1;
    }

    public String getLongitude1() {
        return longitude1;
    }

    public void setLongitude1(String longitude1) {
        this.longitude1 = longitude1;
    }

    /**
     * Null until buildGoogleApiClient runs. getLocation1 only connects it when it is non-null.
     */
    GoogleApiClient mGoogleApiClient;
       Location mLastLocation;


    /**
     * Only stores the collaborators. It does not build or connect the Google API client.
     */
    GetLocation(Activity activity, LocationManager locationManager,Geocoder gcd) {
        this.activity=activity;
        this.locationManager=locationManager;



        this.gcd=gcd;


    }


    /**
     * Returns 1 only when no provider has a cached fix. It returns 0 both when permission had to
     * be requested and when a fix was found, even if geocoding then failed or found nothing.
     */
    public  int getLocation1() {
        // Either permission is enough to go on: only when both fine and coarse are denied does the
        // method ask and stop.
        if (ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The request is asynchronous. This call does not wait for the answer, so the caller
            // must run getLocation1 again once permission is granted.
            ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
            return 0;
        } else {
            // Non-cancelable spinner. Every provider branch below and the no-fix branch dismiss it
            // before leaving.
            final ProgressDialog dialog = new ProgressDialog(activity, AlertDialog.THEME_HOLO_DARK);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setIndeterminate(true);
            dialog.setMessage("Authenticating...");
            dialog.setCancelable(false);
            dialog.show();


        Location location;
        // getLastKnownLocation returns a fix already cached by the provider, or null, and never
        // waits for a new one. All three are read up front even though only one is used.
        Location locationNetwork = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        Location locationGps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);  //may return null if emulator doesn't simulate GPS
        Location locationPassive = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);  //may return null if emulator doesn't simulate GPS

            // connect is asynchronous. Its result arrives in onConnected later and does not change
            // what this method sets or returns.
            if(mGoogleApiClient != null)
            {

                mGoogleApiClient.connect();
            }else
            Toast.makeText(activity,"Not connected...",Toast.LENGTH_SHORT).show();



        // Network wins over GPS, and GPS over passive. The first non-null fix is used even if
        // another provider's fix is newer.
        if (locationNetwork != null) {
            location = locationNetwork;
            double latti1;
            double longi1;

            latti1 = location.getLatitude();
            longi1 = location.getLongitude();

            latitude = String.valueOf(latti1);
            longitude = String.valueOf(longi1);
            try {
                // One lookup, capped at one result. It may be null or empty where no address is
                // known; then nothing is set and the caller keeps the stored position.
                List<Address> addresses = gcd.getFromLocation(latti1, longi1, 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Log.i("country",String.valueOf(addresses.get(0).getCountryName()));
                    Log.i("city",String.valueOf(addresses.get(0).getLocality()));

                    Log.i("latittude",String.valueOf(addresses.get(0).getLatitude()));
                    Log.i("longitude",String.valueOf(addresses.get(0).getLongitude()));


                    // String.valueOf turns a missing country or locality into the text "null"
                    // rather than a null field.
                    setCountry(String.valueOf(addresses.get(0).getCountryName()));
                    setCity(String.valueOf(addresses.get(0).getLocality()));
                    // These coordinates come from the address, not from the fix stored in latitude
                    // and longitude, so the two pairs can differ.
                    setLatitude1(String.valueOf(addresses.get(0).getLatitude()));
                    setLongitude1(String.valueOf(addresses.get(0).getLongitude()));



                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            dialog.dismiss();
        } else if (locationGps != null) {
            location = locationGps;
            double latti1 = location.getLatitude();
            double longi1 = location.getLongitude();
            latitude = String.valueOf(latti1);
            longitude = String.valueOf(longi1);
            try {
                List<Address> addresses = gcd.getFromLocation(latti1, longi1, 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Log.i("country",String.valueOf(addresses.get(0).getCountryName()));
                    Log.i("city",String.valueOf(addresses.get(0).getLocality()));

                    Log.i("latittude",String.valueOf(addresses.get(0).getLatitude()));
                    Log.i("longitude",String.valueOf(addresses.get(0).getLongitude()));


                    setCountry(String.valueOf(addresses.get(0).getCountryName()));
                    setCity(String.valueOf(addresses.get(0).getLocality()));
                    setLatitude1(String.valueOf(addresses.get(0).getLatitude()));
                    setLongitude1(String.valueOf(addresses.get(0).getLongitude()));


                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            dialog.dismiss();

        } else if (locationPassive != null) {
            location = locationPassive;
            double latti1 = location.getLatitude();
            double longi1 = location.getLongitude();
            latitude = String.valueOf(latti1);
            longitude = String.valueOf(longi1);
            try {
                List<Address> addresses = gcd.getFromLocation(latti1, longi1, 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Log.i("country",String.valueOf(addresses.get(0).getCountryName()));
                    Log.i("city",String.valueOf(addresses.get(0).getLocality()));

                    Log.i("latittude",String.valueOf(addresses.get(0).getLatitude()));
                    Log.i("longitude",String.valueOf(addresses.get(0).getLongitude()));


                    setCountry(String.valueOf(addresses.get(0).getCountryName()));
                    setCity(String.valueOf(addresses.get(0).getLocality()));
                    setLatitude1(String.valueOf(addresses.get(0).getLatitude()));
                    setLongitude1(String.valueOf(addresses.get(0).getLongitude()));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            dialog.dismiss();
        } else {

            // No provider has a fix. The dialog is closed first so it is not left on screen by the
            // early return.
            dialog.dismiss();
            return 1;
        } }

     // Reached after a fix was used in any branch, whether or not geocoding produced an address.
     return 0;
    }

    /**
     * Non-cancelable prompt, so the user must choose. "Yes" opens the system location-source
     * settings and "No" only closes the dialog.
     */
    protected void buildAlertMessageNoGps() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Please Turn ON your GPS Connection")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        activity.startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }



    /**
     * Rechecks permission because the fused provider's getLastLocation needs it, and the check may
     * run long after connect was called. The location is stored in mLastLocation and logged, but
     * the getters never read it.
     */
    @Override
    public void onConnected(Bundle connectionHint) {

        // Check Permissions Now
        if (ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity,  android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (mLastLocation != null) {
            Log.i("latittudegogole",String.valueOf(mLastLocation.getLatitude()));
            Log.i("longitudegogole",String.valueOf(mLastLocation.getLongitude()));
        }
    }


    /**
     * Only informs the user with a toast. No reconnect is attempted here.
     */
    @Override
    public void onConnectionSuspended(int i) {

        Toast.makeText(activity,"Connection suspended...",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Toast.makeText(activity,"Failed to connect...",Toast.LENGTH_SHORT).show();
    }

    /**
     * Registers this object for both connection callbacks and the location API. It must run before
     * getLocation1, or that method shows "Not connected..." instead of connecting.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(activity)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }
}
