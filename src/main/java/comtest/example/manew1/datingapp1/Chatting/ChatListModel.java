/*
 * A plain container of four parallel string lists. Callers fill the lists themselves, and the
 * model keeps whichever list objects it is given, so later additions to those lists show through
 * the getters.
 */
package comtest.example.manew1.datingapp1.Chatting;

import java.util.ArrayList;

/**
 * The conversation rows: partner names, last messages, pictures and ids, one partner at the same
 * index in each list.
 */
public class ChatListModel {
    /**
     * No list is created here. Each stays null until its setter is called, and only the callers
     * keep the four lists aligned by index.
     */
    private ArrayList<String> name, msg, image, keys;

    public ArrayList<String> getName() {
        return name;
    }

    public void setName(ArrayList<String> name) {
        this.name = name;
    }

    public ArrayList<String> getMsg() {
        return msg;
    }

    public void setMsg(ArrayList<String> msg) {
        this.msg = msg;
    }

    public ArrayList<String> getImage() {
        return image;
    }

    public void setImage(ArrayList<String> image) {
        this.image = image;
    }

    public ArrayList<String> getKeys() {
        return keys;
    }

    public void setKeys(ArrayList<String> keys) {
        this.keys = keys;
    }
}
