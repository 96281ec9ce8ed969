/*
 * Immutable holder for a single message. Both values are set once in the constructor and only read
 * through the getters afterwards.
 */
package comtest.example.manew1.datingapp1.Chatting;

/**
 * One message of a conversation: its text and the id of the user who sent it.
 */
public class Chat {
    private String messageText;
    private String messageUser;

    public Chat(String messageText, String messageUser) {
        this.messageText = messageText;
        this.messageUser = messageUser;
    }

    public String getMessageText() {
        return messageText;
    }

    public String getMessageUser() {
        return messageUser;
    }
}
