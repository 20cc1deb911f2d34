// Stand-in for the OpenIM sample helpers (com.chat.helper), glue for the IM service: only lets the app run.
package com.chat.helper;

public class ChattingOperationCustomSample {
    public static boolean isShowSendMerch;
}
