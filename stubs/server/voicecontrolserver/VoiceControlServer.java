package voicecontrolserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the voice-control server, which can't be had: the four POST calls of the app's
 * VoiceControlAPI on this machine's loopback, each with a RequestParam JSON body (name, num_serie,
 * type, userId). Speakers are kept per user in memory, and a user's first registered speaker is the
 * one linked to voice commands (status "true"). The linked users and the authorized speaker names
 * are given when it starts.
 * <p>
 * Start: VoiceControlServer port linked-user,... authorized-name,...
 */
public class VoiceControlServer implements HttpHandler {

    private final Gson mGson = new Gson();
    private final HttpServer mServer;
    private final List<String> mLinkedUsers;
    private final List<String> mAuthorizedNames;
    private final Map<String, List<Map<String, String>>> mSpeakers = new HashMap<>();

    /**
     * @param aPort 0 takes a free port
     */
    public VoiceControlServer(int aPort, List<String> aLinkedUsers, List<String> aAuthorizedNames) throws IOException {
        mLinkedUsers = aLinkedUsers;
        mAuthorizedNames = aAuthorizedNames;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), aPort), 0);
        mServer.createContext("/", this);
        mServer.start();
    }

    public static void main(String[] args) throws IOException {
        VoiceControlServer server = new VoiceControlServer(Integer.parseInt(args[0]),
                Arrays.asList(args[1].split(",")), Arrays.asList(args[2].split(",")));
        System.out.println("Voice-control server stand-in at " + server.getUrl());
    }

    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
    }

    /**
     * Registers a speaker of a user under an authorized name; false for any other name, or when
     * the serial is registered already.
     */
    public synchronized boolean addSpeaker(String aUserId, String aName, String aNumSerie, String aType) {
        boolean isAuthorized = false;
        for (String name : mAuthorizedNames) {
            isAuthorized |= name.equalsIgnoreCase(aName);
        }
        if (!isAuthorized || aNumSerie == null || find(aUserId, aNumSerie) != null) {
            return false;
        }
        Map<String, String> speaker = new HashMap<>();
        speaker.put("name", aName);
        speaker.put("num_serie", aNumSerie);
        speaker.put("type", aType);
        speakers(aUserId).add(speaker);
        return true;
    }

    private List<Map<String, String>> speakers(String aUserId) {
        if (!mSpeakers.containsKey(aUserId)) {
            mSpeakers.put(aUserId, new ArrayList<Map<String, String>>());
        }
        return mSpeakers.get(aUserId);
    }

    private Map<String, String> find(String aUserId, String aNumSerie) {
        for (Map<String, String> speaker : speakers(aUserId)) {
            if (speaker.get("num_serie").equals(aNumSerie)) {
                return speaker;
            }
        }
        return null;
    }

    @Override
    public synchronized void handle(HttpExchange anExchange) throws IOException {
        Map<String, String> request = mGson.fromJson(new InputStreamReader(anExchange.getRequestBody(), StandardCharsets.UTF_8),
                new TypeToken<Map<String, String>>() { }.getType());
        String userId = request.get("userId");
        Map<String, Object> answer = new HashMap<>();
        String call = anExchange.getRequestMethod() + " " + anExchange.getRequestURI().getPath();
        if (call.equals("POST /getspeakers")) {
            List<Map<String, String>> speakers = speakers(userId);
            for (int i = 0; i < speakers.size(); i++) {
                speakers.get(i).put("status", String.valueOf(i == 0));
            }
            answer.put("success", true);
            answer.put("speakers", speakers);
            answer.put("authorized_names", mAuthorizedNames);
        } else if (call.equals("POST /addspeakers")) {
            answer.put("success", addSpeaker(userId, request.get("name"), request.get("num_serie"), request.get("type")));
        } else if (call.equals("POST /deleteSpeakerByNumSerie")) {
            answer.put("success", speakers(userId).remove(find(userId, request.get("num_serie"))));
        } else if (call.equals("POST /isuserlinkedtoalexa")) {
            answer.put("success", true);
            answer.put("linked", mLinkedUsers.contains(userId));
        } else {
            anExchange.sendResponseHeaders(404, -1);
            anExchange.close();
            return;
        }
        byte[] body = mGson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        anExchange.getResponseHeaders().set("Content-Type", "application/json");
        anExchange.sendResponseHeaders(200, body.length);
        anExchange.getResponseBody().write(body);
        anExchange.close();
    }
}
