/*
 * Lists integer error codes grouped by hex range: 0x1000s for network, 0x2000s for JSON parsing,
 * 0x3001 for reflection, 0x4000s for SOAP results and 0x5000 for SQLite. The fields are static but
 * not final.
 */
package com.torsazo.ivideo.datacore;

public class ErrorMessage {

    public static int ERR_NET_UNKOWN = 0x1000;

    public static int ERR_NET_TIMEOUT = 0x1001;

    public static int ERR_NET_IO = 0x1002;

    public static int ERR_NET_XML_PULL_PARSE = 0x1003;

    public static int ERR_PARSE_JSON = 0x2001;

    public static int ERR_PARSE_SUB_JSON = 0x2002;

    public static int ERR_REFLECT_INVOKE = 0x3001;

    public static int ERR_SOAP_RESULT = 0x4000;

    public static int ERR_SOAP_RESULT_NULL = 0x4001;

    public static int ERR_SOAP_RESULT_CONTENT = 0x4002;

    public static int ERR_SQLITE_NOTINIT = 0x5000;
}
