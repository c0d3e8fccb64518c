/*
 * Turns incoming io.rong IM messages into plain event objects for the app's auction rooms: a
 * connection result code, a bid, an opening, a time extension and a close. Each nested type with
 * an obtain factory takes the whole Message. It uses the message's target id as the room id. Where
 * a payload is needed, it casts the message content to the matching message class and copies its
 * fields through the setters. Event objects are mutable beans, so a receiver can also build or
 * change them through the public no-argument constructors and setters.
 */
package com.torrivel.yipai.rong;

import io.rong.imlib.model.Message;

public class RongEvent {
    /**
     * 融云连接事件
     */
    public static class ConnectEvent {
        /**
         * The three result codes for a connection attempt; the constructor stores whatever int it
         * is given without checking it against them.
         */
        public static final int SUCCESS = 1;
        public static final int INVALID_TOKEN = 2;
        public static final int FAIL =3;

        public int code;

        public ConnectEvent(int code) {
            this.code = code;
        }
    }

    /**
     * 竞价事件
     */
    public static class BidEvent {
        private String roomId; // 所对应的房间Id
        private int price; // 竞拍的数量
        /**
         * Holds the priceStr text of the bid parsed as a double, kept next to the integer price
         * read from a separate field of the same message.
         */
        private double priceStr;
        private String nickname; // 竞拍的用户昵称

        /**
         * The content must be a BiddingMessage, otherwise the cast throws ClassCastException. A
         * price such as "12.5" or a null price makes Integer.parseInt throw NumberFormatException,
         * and a null priceStr makes Double.parseDouble throw NullPointerException. Either way
         * obtain throws instead of returning a half-filled event.
         */
        public static BidEvent obtain(Message message) {
            BidEvent bidEvent = new BidEvent();
            BiddingMessage biddingMessage = (BiddingMessage) message.getContent();

            String _price = biddingMessage.getPrice();
            String priceStr = biddingMessage.getPriceStr();
            String nickname = biddingMessage.getNickname();
            String roomId = message.getTargetId();

            bidEvent.setRoomId(roomId);
            bidEvent.setPrice(Integer.parseInt(_price));
            bidEvent.setPriceStr(Double.parseDouble(priceStr));
            bidEvent.setNickname(nickname);
            return bidEvent;
        }

        public double getPriceStr() {
            return priceStr;
        }

        public void setPriceStr(double priceStr) {
            this.priceStr = priceStr;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public BidEvent() {

        }

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        @Override
        public String toString() {
            return "BidEvent{" +
                    "roomId='" + roomId + '\'' +
                    ", price=" + price +
                    ", nickname='" + nickname + '\'' +
                    '}';
        }
    }

    /**
     * 开场事件
     */
    public static class OpenEvent {
        private String roomId; // 所在房间Id
        private int artworkId; // 拍品Id

        /**
         * The content must be an OpenMessage; its artwork id is copied as an int together with the
         * target id as room.
         */
        public static OpenEvent obtain(Message message) {
            OpenEvent openEvent = new OpenEvent();
            OpenMessage openMessage = (OpenMessage) message.getContent();

            int artworkId = openMessage.getArtworkid();
            String roomId = message.getTargetId();

            openEvent.setRoomId(roomId);
            openEvent.setArtworkId(artworkId);
            return openEvent;
        }

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public int getArtworkId() {
            return artworkId;
        }

        public void setArtworkId(int artworkId) {
            this.artworkId = artworkId;
        }

        public OpenEvent() {

        }
    }

    /**
     * 延时事件
     */
    public static class DelayEvent {
        private String roomId;
        private int seconds;

        /**
         * The content must be a DelayMessage; seconds is copied unchanged, so zero or negative
         * values pass through.
         */
        public static DelayEvent obtain(Message message) {
            DelayEvent delayEvent = new DelayEvent();
            DelayMessage delayMessage = (DelayMessage) message.getContent();
            int seconds = delayMessage.getSeconds();
            String roomId = message.getTargetId();
            delayEvent.setRoomId(roomId);
            delayEvent.setSeconds(seconds);
            return delayEvent;
        }

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public int getSeconds() {
            return seconds;
        }

        public void setSeconds(int seconds) {
            this.seconds = seconds;
        }

        public DelayEvent() {

        }
    }

    public static class CloseEvent {
        private String roomId;

        /**
         * Reads only the target id and never touches the content, so a message of any content type
         * yields a CloseEvent.
         */
        public static CloseEvent obtain(Message message) {
            CloseEvent closeEvent = new CloseEvent();
            String roomId = message.getTargetId();
            closeEvent.setRoomId(roomId);
            return closeEvent;
        }

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public CloseEvent() {

        }
    }

}
