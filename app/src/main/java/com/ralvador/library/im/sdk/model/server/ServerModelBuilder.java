/*
 * Maps a header's message type to a new, empty server model, which the caller then fills by
 * calling decode. A shared builder is created on first use through getInstance.
 */
package com.ralvador.library.im.sdk.model.server;

import com.ralvador.library.im.sdk.IMHeader;
import com.ralvador.library.im.sdk.model.IMClientDecoder;
import com.ralvador.library.im.sdk.model.IMServerModel;

public class ServerModelBuilder implements IMServerModel.IMServerMessageContentBuilder {

    private static ServerModelBuilder mIntance;

    public static ServerModelBuilder getInstance() {
        // Created on the first call and reused on every later call.
        if (mIntance == null) {
            mIntance = new ServerModelBuilder();
        }
        return mIntance;
    }

    @Override
    public IMClientDecoder build(IMHeader header) {

        if (header == null) {
            return null;
        }

        // header message type to server model
        switch (header.msgType) {
            case 2:
                return new ProtocolServerModel();

            case 13:
                return new AuthServerModel();
            case 15:
                return new LoginServerModel();

            case 17:
                return new HeartBeatServerModel();
            case 22:
                return new SendServerModel();
            case 19:
                return new ReceiveServerModel();

            case 20:
                return new BreakServerModel();

        }

        return null;
    }


}
