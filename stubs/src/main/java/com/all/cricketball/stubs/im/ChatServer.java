/*
 * Holds every room in one map guarded by its own lock, and answers each decoded frame on the MINA
 * session that sent it. The acceptor runs each byte stream through the Frames codec, and
 * messageReceived dispatches on the frame type. Type 21 goes on to command, which parses the JSON
 * body and creates the room the first time its cid appears. Join, leave and send are acked with
 * 22, while a fetch answers with 19 instead. The port is read back after bind, so a start on port
 * 0 still advertises the real port in the type-13 reply. A message's id is its one-based place in
 * the room's list.
 */
package com.all.cricketball.stubs.im;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the IM chat servers that the app's IM library (com.ralvador.library.im) talks to:
 * the auth server and the room server in one, on 127.0.0.1. It answers the protocol version
 * (0 -> 2), hands out a client id and its own address as the room host (12 -> 13), logs clients in
 * (14 -> 15), answers heartbeats (16 -> 17) and closes a connection that stays silent for two
 * heartbeat times, and keeps rooms: join, leave and send (21, acked with 22) and fetch/poll
 * (21 with cty 4, answered with 19 whose body is Base64 of zlib JSON). Every message sent to a room
 * is kept and given to every poll of that room, quiz messages included.
 * Start: main [port], or the system properties im.port (default 18901), im.heartbeat (seconds,
 * default 30) and im.poll (next-poll delay in ms, default 1000).
 */
public class ChatServer extends IoHandlerAdapter {

    public static final String HOST = "127.0.0.1";
    private static final String AID = "aid";

    private final NioSocketAcceptor acceptor = new NioSocketAcceptor();
    private final int heartbeat;
    private final int poll;
    private final AtomicInteger ids = new AtomicInteger();
    private final Map<Integer, Room> rooms = new HashMap<>();
    private int port;

    /** Messages of one room (ids from 1, in order) and the client ids that joined it. */
    private static final class Room {
        final List<JSONObject> messages = new ArrayList<>();
        final Set<String> members = new LinkedHashSet<>();
    }

    private ChatServer(int heartbeat, int poll) {
        this.heartbeat = heartbeat;
        this.poll = poll;
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port) with the given heartbeat seconds. */
    public static ChatServer start(int port, int heartbeatSeconds) throws IOException {
        ChatServer server = new ChatServer(heartbeatSeconds, Integer.getInteger("im.poll", 1000));
        server.acceptor.setReuseAddress(true);
        server.acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(new Frames.Codec()));
        server.acceptor.getSessionConfig().setIdleTime(IdleStatus.READER_IDLE, heartbeatSeconds * 2);
        server.acceptor.setHandler(server);
        server.acceptor.bind(new InetSocketAddress(HOST, port));
        server.port = server.acceptor.getLocalAddress().getPort();
        return server;
    }

    public static ChatServer start(int port) throws IOException {
        return start(port, Integer.getInteger("im.heartbeat", 30));
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("im.port", 18901);
        ChatServer server = start(port);
        System.out.println("IM chat server on " + HOST + ":" + server.getPort());
    }

    public int getPort() {
        return port;
    }

    /** Closes every open connection, as a server restart would; rooms and messages stay. */
    public void dropConnections() {
        for (IoSession session : acceptor.getManagedSessions().values()) {
            session.closeNow();
        }
    }

    public void stop() {
        acceptor.unbind();
        acceptor.dispose(true);
    }

    @Override
    public void sessionIdle(IoSession session, IdleStatus status) {
        session.closeNow();
    }

    @Override
    public void exceptionCaught(IoSession session, Throwable cause) {
        session.closeNow();
    }

    @Override
    public void messageReceived(IoSession session, Object message) {
        Frames.Frame frame = (Frames.Frame) message;
        Frames.Reader in = new Frames.Reader(frame.content);
        switch (frame.type) {
            case 0:
                send(session, 2, new Frames.Writer().i32(2).u8(0).u8(1));
                break;
            case 12: {
                String aid = in.str().replace("\0", "");
                if (aid.isEmpty()) {
                    aid = "a" + System.currentTimeMillis() + "-" + ids.incrementAndGet();
                }
                send(session, 13, new Frames.Writer().u8(0).str(aid).str(HOST).u16(port));
                break;
            }
            case 14:
                in.u16();
                session.setAttribute(AID, in.str());
                send(session, 15, new Frames.Writer().u8(0));
                break;
            case 16:
                send(session, 17, new Frames.Writer().u16(heartbeat));
                break;
            case 21:
                command(session, in.str(), JSON.parseObject(in.str()));
                break;
            default:
                // 18 (receipt) and anything else need no answer.
                break;
        }
    }

    private void command(IoSession session, String msgId, JSONObject body) {
        JSONObject dt = body.getJSONObject("dt");
        JSONObject cdt = dt == null ? null : dt.getJSONObject("cdt");
        if (cdt == null) {
            return;
        }
        int cty = dt.getIntValue("cty");
        String aid = body.getString("aid");
        synchronized (rooms) {
            Room room = rooms.get(cdt.getIntValue("cid"));
            if (room == null) {
                room = new Room();
                rooms.put(cdt.getIntValue("cid"), room);
            }
            switch (cty) {
                case 1:
                    room.members.add(aid);
                    break;
                case 2:
                    room.members.remove(aid);
                    break;
                case 3: {
                    JSONObject item = new JSONObject();
                    item.put("id", room.messages.size() + 1);
                    item.put("data", cdt.getString("tdt"));
                    item.put("tm", System.currentTimeMillis());
                    room.messages.add(item);
                    break;
                }
                case 4:
                    fetch(session, body, cdt, room);
                    return;
                default:
                    return;
            }
        }
        send(session, 22, new Frames.Writer().str(msgId));
    }

    /**
     * fr 0 reads forward from mid (mid below 0: the newest len messages), fr 1 reads the len
     * messages up to mid; the answer echoes sn and mid and tells when to poll next.
     */
    private void fetch(IoSession session, JSONObject request, JSONObject cdt, Room room) {
        int n = room.messages.size();
        int mid = cdt.getIntValue("mid");
        int len = cdt.getIntValue("len") > 0 ? cdt.getIntValue("len") : 20;
        int from;
        int to;
        if (cdt.getIntValue("fr") == 1) {
            to = Math.min(mid, n);
            from = Math.max(1, to - len + 1);
        } else if (mid < 0) {
            to = n;
            from = Math.max(1, n - len + 1);
        } else {
            from = Math.max(1, mid);
            to = Math.min(n, from + len - 1);
        }
        JSONArray list = new JSONArray();
        for (int id = from; id <= to; id++) {
            list.add(room.messages.get(id - 1));
        }
        JSONObject answer = new JSONObject();
        answer.put("cid", cdt.getIntValue("cid"));
        answer.put("mid", mid);
        answer.put("netm", poll);
        answer.put("mr", cdt.getIntValue("fr") == 0 && to < n ? 1 : 0);
        answer.put("erno", 0);
        answer.put("oln", room.members.size());
        answer.put("dt", list);
        JSONObject dt = new JSONObject();
        dt.put("cty", 4);
        dt.put("cdt", answer);
        JSONObject body = new JSONObject();
        body.put("sn", request.getString("sn"));
        body.put("aid", request.getString("aid"));
        body.put("dt", dt);
        send(session, 19, new Frames.Writer().str("s" + ids.incrementAndGet())
                .str(Frames.compress(body.toJSONString())).u8(0));
    }

    private void send(IoSession session, int type, Frames.Writer content) {
        session.write(new Frames.Frame(1, type, 0, content.toByteArray()));
    }
}
