/*
 * Rewrites a playback URL to a host named by a load-balancing service when the isHunan flag is
 * set. With the flag false, as it is initialized, the URL passes through unchanged. The service is
 * queried with an empty POST through HttpClientHelper, and a missing or unrecognized reply keeps
 * the original URL.
 */
package com.torsazo.ivideo.commom;

public class Loadblancer {
	
    private static boolean isHunan = false;

    // 向负载均衡服务请求重定向地址，未得到重定向地址时使用原地址
    public static String getPlayUrl(String srcurl) {
    	if(isHunan){
    		 String retdata = null;
    	        StringBuffer rv = new StringBuffer();
    	        if (StringUtil.isEmpty(srcurl)) {
    	            return null;
    	        } else {
    	            // Searching for "/" from index 10 skips the scheme's slashes, so the site is
    	            // scheme, host and port without the path.
    	            String strsite = srcurl.substring(0, srcurl.indexOf("/", 10));
    	            String reqdata = "";
    	            String lburl = strsite + "/loadbalancer";
    	            retdata = HttpClientHelper.httpPostData(reqdata, lburl);
    	        }
    	        if (StringUtil.isEmpty(retdata)) {
    	            return srcurl;
    	        } else {
    	            int istart = retdata.lastIndexOf("redirect=");
    	            if (istart == -1) {
    	                return srcurl;
    	            }
    	            // The reply minus its first nine characters, the length of "redirect=",
    	            // becomes the new host. The source's port and path, from its first ':' after
    	            // index 10, are kept.
    	            rv.append("http://").append(retdata.substring(9, retdata.length())).append(srcurl.substring(srcurl.indexOf(":", 10)));
    	            return rv.toString();
    	        }
    	}else {
    		return srcurl;
    	}
       
    }

}
