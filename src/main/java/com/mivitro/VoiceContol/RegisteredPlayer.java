package com.mivitro.VoiceContol;

class RegisteredPlayer{

    // attributes of  the players existing on the server database
    // + isLinked boolean to specify if this speaker is the selected one to respond to voice control

    private String mPlayerName;
    /**
     * Matched against a device's Wi-Fi MAC with exact, case-sensitive string equality, so both
     * sides need the same format.
     */
    private String mPlayerMACaddress ;
    private String mType ;
    private boolean isLinked ;

    //getters and setters

    void setPlayerName(String aPlayerName){
        this.mPlayerName = aPlayerName;
    }

    void setPlayerMACaddress(String aPlayerMACaddress){
        this.mPlayerMACaddress = aPlayerMACaddress;
    }

    public void setType(String aType) {
        this.mType = aType;
    }

    void setLinked(boolean bLinked){
        isLinked = bLinked ;
    }

    /**
     * Parameter order is MAC, name, type, status, unlike RequestParam.
     */
    RegisteredPlayer(String aPlayerMACaddress, String aName, String aType, String aStatus) {

        this.mPlayerMACaddress = aPlayerMACaddress;

        this.mPlayerName = aName;

        this.mType = aType;

        // Only the exact string "false" means unlinked; any other value, such as "False" or "0",
        // marks the player linked. A null status throws here.
        if(aStatus.equals("false")){
            this.isLinked = false ;
        }else {
            this.isLinked = true ;
        }

    }

    String getPlayerMACaddress(){
        return mPlayerMACaddress;
    }

    public String getPlayerName() {
        return mPlayerName;
    }

    public String getType() {
        return mType;
    }

    boolean isLinked(){
        return isLinked;
    }
}
