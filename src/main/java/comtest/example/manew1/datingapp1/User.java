/*
 * A bean with an implicit no-argument constructor and getter/setter pairs. distance is kept as
 * text, and MyAdapter shows it with "km" appended.
 */
package comtest.example.manew1.datingapp1;

/**
 * One card of the likes screens: a user's name, picture and distance in km.
 */
public class User {
    private String name;
    private String picUrl;
    /**
     * Text, not a number, so any rounding or formatting must happen before it is set.
     */
    private String distance;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
