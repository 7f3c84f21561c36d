/*
 * Builds parameter maps for the base_php endpoint. Each map starts with an a key naming the server
 * action, then adds that action's own keys. Each call returns a new mutable map, which OkUtils
 * then extends with its own keys.
 */
package com.dorlebex.gzhs.http;

import java.util.HashMap;
import java.util.Map;

public class PhpParamsUtils{
    private static PhpParamsUtils instances;
    /**
     * Read once at class load from the base_php system property, with a built-in default when it
     * is unset.
     */
    public static final String base_php=System.getProperty("base_php", "http://water-portal.example/index.php");
    public static PhpParamsUtils getInstances(){
        if(instances == null){
            instances = new PhpParamsUtils();
        }
        return instances;
    }

    public Map<String, String> getBaseParams(String op){
        Map<String, String> maps=new HashMap<String, String>();
        maps.put("a",op);
        return maps;
    }

    public Map<String, String> getBannerParams(String type){
        Map<String, String> maps=getBaseParams("get_Advert");
        maps.put("posid",type);
        return maps;
    }

    public Map<String, String> getRecommentListParams(String type,int posid,int num){
        Map<String, String> maps=getBaseParams("get_Recomment");
        maps.put("cid",type);
        return maps;
    }

    public Map<String, String> getDetailParams(String type,int id){
        Map<String, String> maps=getBaseParams("get_Content");
        maps.put("cid",type);
        maps.put("id",id+"");
        return maps;
    }

    /**
     * Numbers are sent as decimal strings, e.g. page 2 and pageSize 10 become "2" and "10".
     */
    public Map<String, String> getListParams(String type,int page,int pageSize){
        Map<String, String> maps=getBaseParams("get_List");
        maps.put("cid",type);
        maps.put("page",page+"");
        maps.put("pageSize",pageSize+"");
        return maps;
    }
}
