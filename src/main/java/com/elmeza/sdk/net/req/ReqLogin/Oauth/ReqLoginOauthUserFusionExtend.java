/*
 * Extend subtype that stores four player values, usable wherever a ReqLoginOauthUser extend is
 * expected.
 */
package com.elmeza.sdk.net.req.ReqLogin.Oauth;

//融合专属的Extend
public class ReqLoginOauthUserFusionExtend extends ReqLoginOauthUserExtend{

        private String player_id;
        private String player_ts;
        private String player_level;
        private String player_ssign;

        /**
         * Each argument lands in a player_ field, for example uid in player_id and ssign in
         * player_ssign.
         */
        public ReqLoginOauthUserFusionExtend(String uid, String ts, String level, String ssign){
                this.player_id = uid;
                this.player_ts = ts;
                this.player_level = level;
                this.player_ssign = ssign;
        }
}
