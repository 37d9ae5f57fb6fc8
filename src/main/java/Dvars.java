/**
 * Plain holder of setting values as public String fields with no methods, so values stay in their
 * raw text form and any parsing or checking is left to the code that reads or writes a field.
 */
public class Dvars
{
	//Dvar Values are all initialized to null, which we'll assume
	//is the indicator that they were not retrieved.
	public String scr_dm_scorelimit;
	public String scr_dm_timelimit;
	public String scr_dm_roundlimit;
	public String scr_dm_numlives;
	public String scr_dm_playerrespawndelay;
	public String scr_dm_waverespawndelay;
	
	/**
	 * The scr_dom_ and scr_war_ groups repeat the same six suffixes as the scr_dm_ group above.
	 */
	public String scr_dom_scorelimit;
	public String scr_dom_timelimit;
	public String scr_dom_roundlimit;
	public String scr_dom_numlives;
	public String scr_dom_playerrespawndelay;
	public String scr_dom_waverespawndelay;
	
	public String scr_war_scorelimit;
	public String scr_war_timelimit;
	public String scr_war_roundlimit;
	public String scr_war_numlives;
	public String scr_war_playerrespawndelay;
	public String scr_war_waverespawndelay;
	
	/**
	 * Beyond those six suffixes this group adds roundswitch, bombtimer, planttime, defusetime and
	 * hotpotato.
	 */
	public String scr_sab_scorelimit;
	public String scr_sab_timelimit;
	public String scr_sab_roundlimit;
	public String scr_sab_roundswitch;
	public String scr_sab_numlives;
	public String scr_sab_bombtimer;
	public String scr_sab_planttime;
	public String scr_sab_defusetime;
	public String scr_sab_hotpotato;
	public String scr_sab_playerrespawndelay;
	public String scr_sab_waverespawndelay;
	
	
	/**
	 * Same set as the scr_sab_ group except multibomb takes the place of hotpotato.
	 */
	public String scr_sd_scorelimit;
	public String scr_sd_timelimit;
	public String scr_sd_roundlimit;
	public String scr_sd_roundswitch;
	public String scr_sd_numlives;
	public String scr_sd_bombtimer;
	public String scr_sd_planttime;
	public String scr_sd_defusetime;
	public String scr_sd_multibomb;
	public String scr_sd_playerrespawndelay;
	public String scr_sd_waverespawndelay;
	
	/**
	 * Besides the six common suffixes plus roundswitch, this group holds seven koth_ fields whose
	 * names lack the scr_ prefix.
	 */
	public String scr_koth_scorelimit;
	public String scr_koth_timelimit;
	public String scr_koth_roundlimit;
	public String scr_koth_roundswitch;
	public String scr_koth_numlives;
	public String scr_koth_playerrespawndelay;
	public String scr_koth_waverespawndelay;
	public String koth_autodestroytime;
	public String koth_spawntime;
	public String koth_kothmode;
	public String koth_capturetime;
	public String koth_destroytime;
	public String koth_delayPlayer;
	public String koth_spawnDelay;
	
	//GAME SETTINGS
	public String scr_game_allowkillcam;
	public String scr_game_onlyheadshots;
	public String scr_game_deathpointloss;
	public String scr_game_suicidepointloss;
	public String scr_team_teamkillpointloss;
	public String scr_game_spectatetype;
	public String scr_game_forceuav;
	public String scr_game_hardpoints;
	public String scr_hardpoint_allowartillery;
	public String scr_hardpoint_allowuav;
	public String scr_hardpoint_allowhelicopter;
	
	//TEAM SETTINGS
	public String scr_team_fftype;
	public String scr_team_teamkillspawndelay;
	public String scr_team_kickteamkillers;
	
	//PLAYER SETTINGS
	public String scr_player_maxhealth;
	public String scr_player_suicidespawndelay;
	public String scr_player_healthregentime;
	public String scr_player_forcerespawn;
	public String scr_player_sprinttime;
	
	//HUD SETTINGS
	public String scr_hardcore;
	public String scr_oldschool;
	public String ui_hud_obituaries;
	public String ui_hud_showobjicons;
	
	//IMPORTANT SERVER STUFF
	public String g_gametype;
	/**
	 * Holds a password as plain text for as long as this object lives, like any other field here.
	 */
	public String g_password;
	public String sv_hostname;
	public String sv_maxclients;
	public String sv_punkbuster;
	
	public String sv_mapRotation;
	public String sv_mapRotationCurrent;
	
	public String scr_teambalance;
	
}
