/*
 * Carries the name, serial number, type and user id sent as the JSON body of each VoiceControlAPI
 * request; fields are set only in the constructor.
 */
package com.mivitro.VoiceContol;

/**
 *
 * VoiceContol Attributes : name, num_serie, type, userId
 *
 */

public class RequestParam {

    private String  type ;

    private String num_serie ;

    private String name ;

    private String userId ;

    /**
     * Takes name first, then serial number, type and user id; all four are Strings, so swapped
     * arguments still compile.
     */
    public RequestParam(String aName,String aNumSerie, String aType, String aUserId){
        this.type = aType ;
        this.num_serie = aNumSerie ;
        this.name = aName ;
        this.userId = aUserId ;
    }

    public String getName() {
        return name;
    }

    public String getNum_serie(){
        return num_serie;
    }

    public String getType(){
        return type;
    }

    public String getUserId() {
        return userId;
    }
}
