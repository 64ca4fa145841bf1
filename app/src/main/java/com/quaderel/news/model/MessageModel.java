/*
 * Holds one chat-room message and converts it between formats. The message covers sender details,
 * text or image content, send state and the fields of a race quiz round. parse lets fastjson fill
 * it from JSON text. generateMessage, generateMessageReport and toJsonString each build their own
 * org.json object, so a new field must be added to every builder that should carry it. For Parcel
 * transport, writeToParcel and the Parcel constructor share one fixed field order. As an
 * IMMessageListener it implements setTimestamp and setMessageId for that interface.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.quaderel.news.entity.UserEntity;
import com.ralvador.library.im.sdk.IMMessageListener;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.List;

import org.json.JSONObject;

/**
 * 消息
 */
@NBSInstrumented
public class MessageModel implements Parcelable,IMMessageListener {
    /**
     * 消息类型
     */
    public static final int TYPE_SEND = 0;//发出的消息
    public static final int TYPE_RECEIVE = 1;//接收到的消息
    public static final int TYPE_TIMELINE = 2;//时间线
    public static final int TYPE_SEND_EMOJI = 3;//发出的emoji消息
    public static final int TYPE_RECEIVE_EMOJI = 4;//接收到emoji消息
    public static final int TYPE_SEND_GRAPHIC = 5;//发出的图文直播消息
    public static final int TYPE_RECEIVE_GRAPHIC = 6;//接收到的图文直播消息
    public static final int TYPE_TOP = 7;//顶置消息


    public static final String UNIT_COIN = "coin";
    public static final String UNIT_SOC = "soc";

    /**
     * 发送状态
     */
    public static final int SEND_STATUS_SENDING = 0x0;  //发送中
    public static final int SEND_STATUS_SUCCESS = 0x1;  //发送成功
    public static final int SEND_STATUS_FAILED = 0x2;   //发送失败


    public long timestamp;//消息的时间戳(接收的时间)
    /**
     * Expected to hold one of the TYPE_ codes, though no setter checks it; it travels through
     * Parcel only, and none of the JSON builders write it.
     */
    public int type;//消息的类型
    /**
     * parse overwrites this with the caller's index; toJsonString writes it, while generateMessage
     * and generateMessageReport do not.
     */
    public int messageId;//聊天室messageid
    public String userName;//用户名称
    public String peer_id;//消息did
    public String avatar;//头像信息
    public String message;//消息内容
    /**
     * Defaults to SEND_STATUS_SUCCESS, so a message made by parse from JSON without this key, or
     * by any constructor except the Parcel one, counts as sent until it is set to SENDING or
     * FAILED; like type, it is parcelled but never written to JSON.
     */
    public int sendStatus = SEND_STATUS_SUCCESS;//消息的发送状态
    /**
     * Kept only through its accessors and Parcel; no constructor sets it and no JSON builder
     * writes it.
     */
    public long receiptTimestamp;//接收的时间戳
    public int medal;//勋章
    public String medal_url;//勋章的链接
    public String gender;//用户性别：male,female
    public String uuid;//消息id
    public String udid;//用户标识
    /**
     * Carried through Parcel only; it has no accessor, and no JSON builder writes it.
     */
    public String localMegId;
    /**
     * color and white are read and written by getPeer_color and getPeer_white under other names;
     * generateMessage emits them as color and white, while toJsonString leaves both out.
     */
    public String color;
    public String white;
    public String userid;
    public int emojiType;
    public String team_icon;
    /**
     * Parcelled with its own ImageEntity layout, but not written by any JSON builder here.
     */
    public ImageEntity image;//图文直播/贴吧 图片
    public String role_type;//会议室管理员 ：admin ，普通成员 ：basic
    /**
     * Private, unlike most fields, so other code reaches these two only through their getters and
     * setters; both are parcelled but absent from all three JSON builders.
     */
    private String live_medal_url; //直播间专用勋章url
    private String admin_medal_url; //直播间管理入url
    public String message_type;//消息类型
    public String last_total;//上一轮奖励1:1的SOC的数量
    public String period_id;
    public String qid;
    public String q_number;
    public String q_total;
    public String question;
    public String answer;
    /**
     * Both lists may be null: Parcel keeps null as null, and toJsonArray turns non-null lists into
     * nested JSON arrays for the builders.
     */
    public List<RaceEntity> answer_list;
    public List<RaceEntity> answer_yes_list;
    public int chat_room_type; //1 普通聊天室；2 预言聊天室；3 图文直播聊天室；4 赛事群聊（包括在群聊之上的自定义房间）
    public String tips;
    public String unit;
    /**
     * Android uses this to rebuild single instances and arrays on the receiving side of a Parcel;
     * createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<MessageModel> CREATOR = new Creator<MessageModel>() {
        @Override
        public MessageModel createFromParcel(Parcel in) {
            return new MessageModel(in);
        }

        @Override
        public MessageModel[] newArray(int size) {
            return new MessageModel[size];
        }
    };

    /**
     * Leaves every field at its default, with sendStatus at SEND_STATUS_SUCCESS; fastjson can
     * start from this empty instance in parse and then fill it.
     */
    public MessageModel() {
    }

    /**
     * Sets only time, type and id; every other field keeps its default, so the JSON builders leave
     * out all null string keys for such a message.
     */
    public MessageModel(long timestamp, int type, String uuid) {
        this.timestamp = timestamp;
        this.type = type;
        this.uuid = uuid;
    }

    /**
     * Reads every field in exactly the order writeToParcel writes it. The Parcel holds no field
     * names, so adding, moving or removing one read without the matching write shifts every later
     * value into the wrong field. createTypedArrayList returns null where a null list was written.
     */
    protected MessageModel(Parcel in) {
        type = in.readInt();
        sendStatus = in.readInt();
        messageId = in.readInt();
        userName = in.readString();
        message = in.readString();
        avatar = in.readString();
        timestamp = in.readLong();
        receiptTimestamp = in.readLong();
        medal = in.readInt();
        medal_url = in.readString();
        gender = in.readString();
        uuid = in.readString();
        udid = in.readString();
        userid = in.readString();
        team_icon = in.readString();
        localMegId = in.readString();
        peer_id = in.readString();
        color = in.readString();
        white = in.readString();
        role_type = in.readString();
        emojiType = in.readInt();
        image = in.readParcelable(ImageEntity.class.getClassLoader());
        live_medal_url = in.readString();
        admin_medal_url = in.readString();
        message_type = in.readString();
        last_total = in.readString();
        period_id = in.readString();
        qid = in.readString();
        q_number = in.readString();
        q_total = in.readString();
        question = in.readString();
        answer = in.readString();
        chat_room_type = in.readInt();
        answer_list = in.createTypedArrayList(RaceEntity.CREATOR);
        answer_yes_list = in.createTypedArrayList(RaceEntity.CREATOR);
        tips = in.readString();
        unit = in.readString();
    }

    /**
     * 构造聊天的对象
     *
     * @param uuid 消息id
     */
    public MessageModel(UserEntity userEntity, String message, String peer_id, String uuid) {
        // Fills the sender fields from the user and stamps the current wall-clock time in
        // milliseconds; a user id of 42 becomes the string "42" in userid.
        this.avatar = userEntity.getAvatar();
        this.userName = userEntity.getUsername();
        this.gender = userEntity.getGender();
        this.timestamp = System.currentTimeMillis();
        this.medal = userEntity.getMedal_id();
        this.message = message;
        this.peer_id = peer_id;
        this.uuid = uuid;
        this.userid = String.valueOf(userEntity.getId());
        this.team_icon = userEntity.getTeam_icon();
        // An empty string rather than null keeps the role_type key in the JSON builders, since
        // org.json drops a key whose value is null.
        this.role_type = "";//角色信息
    }


    public int getEmojiType() {
        return emojiType;
    }

    public void setEmojiType(int emojiType) {
        this.emojiType = emojiType;
    }

    public String getLive_medal_url() {
        return live_medal_url;
    }

    public void setLive_medal_url(String live_medal_url) {
        this.live_medal_url = live_medal_url;
    }

    public String getAdmin_medal_url() {
        return admin_medal_url;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getTeam_icon() {
        return team_icon;
    }

    public void setTeam_icon(String team_icon) {
        this.team_icon = team_icon;
    }

    public void setAdmin_medal_url(String admin_medal_url) {
        this.admin_medal_url = admin_medal_url;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setImage(ImageEntity image) {
        this.image = image;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Required by IMMessageListener, as is setMessageId below; both only store the given value.
     */
    @Override
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getReceiptTimestamp() {
        return receiptTimestamp;
    }

    public void setReceiptTimestamp(long receiptTimestamp) {
        this.receiptTimestamp = receiptTimestamp;
    }

    @Override
    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public int getMedal() {
        return medal;
    }

    public void setMedal(int medal) {
        this.medal = medal;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMedal_url() {
        return medal_url;
    }

    public void setMedal_url(String medal_url) {
        this.medal_url = medal_url;
    }

    public String getPeer_color() {
        return color;
    }

    public void setPeer_color(String peer_color) {
        color = peer_color;
    }

    public String getPeer_white() {
        return white;
    }

    public void setPeer_white(String peer_white) {
        white = peer_white;
    }

    /**
     * Shortcut for the static generateMessage applied to this message.
     */
    public String generateMessage() {
        return generateMessage(this);
    }

    /**
     * Serializes the whole object with fastjson through its getters and public fields, unlike the
     * hand-picked key sets of the builders below; returns null instead of text if fastjson throws
     * JSONException.
     */
    @Override
    public String toString() {
        try {
            return JSON.toJSONString(this);
        } catch (JSONException e) {
            e.printStackTrace();

            return null;
        }
    }

    /**
     * Builds a short object with only the sender name, avatar, text, medal and time, plus the
     * given group and match ids; a null group or matchId leaves that key out. If put throws, the
     * trace is printed and the keys added before the failure are still returned.
     */
    public String generateMessageReport(String group, String matchId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("username", userName);
            obj.put("avatar", avatar);
            obj.put("message", message);
            obj.put("medal", medal);
            obj.put("timestamp", timestamp);
            obj.put("group_id", group);
            obj.put("match_id", matchId);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return NBSJSONObjectInstrumentation.toString(obj);
    }

    /**
     * Builds one JSON object from obj's sender, content and race fields, taking color and white
     * through the peer accessors. messageId, type, sendStatus, receiptTimestamp and image are not
     * included. A failing put is printed, and the keys added before it are still returned.
     */
    public static String generateMessage(MessageModel obj) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username", obj.getUserName());
            jsonObject.put("avatar", obj.getAvatar());
            jsonObject.put("message", obj.getMessage());
            jsonObject.put("medal", obj.getMedal());
            jsonObject.put("timestamp", obj.getTimestamp());
            jsonObject.put("gender", obj.getGender());
            jsonObject.put("uuid", obj.getUuid());
            // The peer id goes under the key pear_id here, while toJsonString uses peer_id;
            // readers of the two outputs must look for different keys.
            jsonObject.put("pear_id", obj.peer_id);
            jsonObject.put("emoji_type", obj.getEmojiType());
            jsonObject.put("medal_url", obj.getMedal_url());
            jsonObject.put("team_icon", obj.getTeam_icon());
            jsonObject.put("userid", obj.getUserid());
            jsonObject.put("color", obj.getPeer_color());
            jsonObject.put("white", obj.getPeer_white());
            // Null string fields such as role_type or tips are left out entirely, because org.json
            // removes a key put with a null value.
            jsonObject.put("role_type", obj.role_type);//角色信息
            jsonObject.put("message_type", obj.message_type);//消息类型
            jsonObject.put("last_total", obj.last_total);
            jsonObject.put("period_id", obj.period_id);//奖励第几期
            jsonObject.put("qid", obj.qid);//竞猜的问题ID
            jsonObject.put("q_number", obj.q_number);//第几题
            jsonObject.put("q_total", obj.q_total);//本场竞猜有几道题 (如：2，表示共2道，当前是第1题)
            jsonObject.put("question", obj.question);//标题
            jsonObject.put("answer", obj.answer);//答案(比分如1-1)
            // Int fields such as medal, emoji_type and chat_room_type are always written, as 0
            // when they were never set.
            jsonObject.put("chat_room_type", obj.chat_room_type);
            // Lists are converted to JSON arrays of their entries; a null list leaves the key out.
            jsonObject.put("answer_list", toJsonArray(obj.answer_list));//本题选项列表,各种组合
            jsonObject.put("answer_yes_list", toJsonArray(obj.answer_yes_list));//获胜选项列表
            jsonObject.put("tips", obj.tips);
            jsonObject.put("unit", obj.unit);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return NBSJSONObjectInstrumentation.toString(jsonObject);
    }

    /**
     * Differs from generateMessage in three ways: it also writes messageId, it puts the peer id
     * under peer_id, and it leaves out color and white. A null model yields an empty string rather
     * than JSON text.
     */
    public static String toJsonString(MessageModel model) {
        if (model == null) {
            return "";
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("messageId", model.messageId);//消息ID
            jsonObject.put("message", model.message);//消息内容
            jsonObject.put("username", model.userName);//发送的用户名称
            jsonObject.put("avatar", model.avatar);//发送的用户头像
            jsonObject.put("medal", model.medal);//勋章id
            jsonObject.put("timestamp", model.timestamp);//发送的时间
            jsonObject.put("gender", model.gender);//发送的用户性别
            jsonObject.put("uuid", model.uuid);//消息id
            jsonObject.put("peer_id", model.peer_id);//did
            jsonObject.put("emoji_type", model.getEmojiType());//emoji
            jsonObject.put("medal_url", model.getMedal_url());//势力勋章
            jsonObject.put("team_icon", model.getTeam_icon());
            jsonObject.put("userid", model.getUserid());//用户ID
            jsonObject.put("role_type", model.role_type);//角色信息
            jsonObject.put("message_type", model.message_type);//消息类型
            jsonObject.put("last_total", model.last_total);
            jsonObject.put("period_id", model.period_id);//奖励第几期
            jsonObject.put("qid", model.qid);//竞猜的问题ID
            jsonObject.put("q_number", model.q_number);//第几题
            jsonObject.put("q_total", model.q_total);//本场竞猜有几道题 (如：2，表示共2道，当前是第1题)
            jsonObject.put("question", model.question);//标题
            jsonObject.put("answer", model.answer);//答案(比分如1-1)
            jsonObject.put("chat_room_type", model.chat_room_type);
            jsonObject.put("answer_list", toJsonArray(model.answer_list));//本题选项列表,各种组合
            jsonObject.put("answer_yes_list", toJsonArray(model.answer_yes_list));//获胜选项列表
            jsonObject.put("tips", model.tips);
            jsonObject.put("unit", model.unit);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return NBSJSONObjectInstrumentation.toString(jsonObject);
    }

    /**
     * Serializes the list with fastjson and reparses the text as an org.json JSONArray, so the
     * entries nest as an array rather than a quoted string. For example, a list holding one
     * RaceEntity with only username and amount set becomes an array of one object with just those
     * two keys, because fastjson leaves null fields out by default.
     */
    private static Object toJsonArray(List<RaceEntity> list) throws org.json.JSONException {
        return list == null ? null : new org.json.JSONArray(JSON.toJSONString(list));
    }

    /**
     * Lets fastjson map the JSON onto fields and setters, then overwrites messageId with index, so
     * any messageId in the text is replaced. On a JSONException it prints the trace and returns
     * null.
     */
    public static MessageModel parse(String json, int index) {
        try {
            MessageModel moduleModel = JSON.parseObject(json, MessageModel.class);
            moduleModel.setMessageId(index);
            return moduleModel;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * True only when message_type exactly equals one of the four MESSAGE_TYPE values; a null
     * message_type, or a differently cased one such as "Question", gives false.
     */
    public boolean isRaceMessage() {
        return TextUtils.equals(MESSAGE_TYPE.RACE_QUESTION, message_type) || TextUtils.equals(MESSAGE_TYPE.RACE_ANSWER, message_type) || TextUtils.equals(MESSAGE_TYPE.RACE_RESULT, message_type) || TextUtils.equals(MESSAGE_TYPE.RACE_CLOSE, message_type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This field order is the contract with the Parcel constructor, and any new field must go at
     * the same position in both. writeParcelable also records image's class, so readParcelable can
     * rebuild it or return null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(sendStatus);
        dest.writeInt(messageId);
        dest.writeString(userName);
        dest.writeString(message);
        dest.writeString(avatar);
        dest.writeLong(timestamp);
        dest.writeLong(receiptTimestamp);
        dest.writeInt(medal);
        dest.writeString(medal_url);
        dest.writeString(gender);
        dest.writeString(uuid);
        dest.writeString(udid);
        dest.writeString(userid);
        dest.writeString(team_icon);
        dest.writeString(localMegId);
        dest.writeString(peer_id);
        dest.writeString(color);
        dest.writeString(white);
        dest.writeString(role_type);
        dest.writeInt(emojiType);
        dest.writeParcelable(image, flags);
        dest.writeString(live_medal_url);
        dest.writeString(admin_medal_url);
        dest.writeString(message_type);
        dest.writeString(last_total);
        dest.writeString(period_id);
        dest.writeString(qid);
        dest.writeString(q_number);
        dest.writeString(q_total);
        dest.writeString(question);
        dest.writeString(answer);
        dest.writeInt(chat_room_type);
        dest.writeTypedList(answer_list);
        dest.writeTypedList(answer_yes_list);
        dest.writeString(tips);
        dest.writeString(unit);
    }

    /**
     * Parcel writes url, width, height and type in that order, and the Parcel constructor reads
     * them back in the same order.
     */
    public static class ImageEntity implements Parcelable {
        public String url; //图片链接
        public int width; //图片宽度
        public int height; //图片高度
        public String type;//图片格式,例如：gif
        public static final Creator<ImageEntity> CREATOR = new Creator<ImageEntity>() {
            @Override
            public ImageEntity createFromParcel(Parcel in) {
                return new ImageEntity(in);
            }

            @Override
            public ImageEntity[] newArray(int size) {
                return new ImageEntity[size];
            }
        };

        public ImageEntity() {
        }

        protected ImageEntity(Parcel in) {
            url = in.readString();
            width = in.readInt();
            height = in.readInt();
            type = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
            dest.writeInt(width);
            dest.writeInt(height);
            dest.writeString(type);
        }
    }

    /**
     * One entry of answer_list or answer_yes_list; all nine values are strings, counts and
     * percentages included, so callers must parse any numbers themselves.
     */
    public static class RaceEntity implements Parcelable {
        private String item;//比赛选项,例如：总进球数:5
        private String option;//1 and 2 代表竞猜选项 ,0 代表取消竞猜
        private String nums;//该选项代表的数量
        private String display;//显示的类型，例如：指数:5
        private String avatar;//用户头像
        private String username;//用户名称
        private String amount;//SOC数量
        private String unit;//单位
        private String percent;//百分比,带入竞猜的百分比

        /**
         * Two entries are equal when their usernames match, whatever their option, amount or other
         * fields, and two entries with null usernames are equal too. List contains, indexOf and
         * remove on the answer lists therefore match by user.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof RaceEntity) {
                return TextUtils.equals(username, ((RaceEntity) obj).getUsername());
            }

            return false;
        }

        public String getItem() {
            return item;
        }

        public void setItem(String item) {
            this.item = item;
        }

        public String getOption() {
            return option;
        }

        public void setOption(String option) {
            this.option = option;
        }

        public String getNums() {
            return nums;
        }

        public void setNums(String nums) {
            this.nums = nums;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getDisplay() {
            return display;
        }

        public void setDisplay(String display) {
            this.display = display;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getPercent() {
            return percent;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }


        public RaceEntity() {
        }

        /**
         * Reads the nine strings in the order writeToParcel writes them; changing one side alone
         * would shift every later value.
         */
        protected RaceEntity(Parcel in) {
            item = in.readString();
            option = in.readString();
            nums = in.readString();
            display = in.readString();
            avatar = in.readString();
            username = in.readString();
            amount = in.readString();
            unit = in.readString();
            percent = in.readString();
        }

        public static final Creator<RaceEntity> CREATOR = new Creator<RaceEntity>() {
            @Override
            public RaceEntity createFromParcel(Parcel in) {
                return new RaceEntity(in);
            }

            @Override
            public RaceEntity[] newArray(int size) {
                return new RaceEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(item);
            dest.writeString(option);
            dest.writeString(nums);
            dest.writeString(display);
            dest.writeString(avatar);
            dest.writeString(username);
            dest.writeString(amount);
            dest.writeString(unit);
            dest.writeString(percent);
        }
    }

    /**
     * These are the message_type values isRaceMessage recognises; as interface constants they are
     * implicitly public, static and final.
     */
    public interface MESSAGE_TYPE {
        String RACE_QUESTION = "question";//新问题消息
        String RACE_ANSWER = "answer";//答案消息
        String RACE_RESULT = "result";//问题结果消息
        String RACE_CLOSE = "close";//关闭竞猜消息
    }
}
