/*
 * Loads football game data from classpath text resources holding one value per line, and serves it
 * by numeric ID. The constructor reads the team, league, stadium and pitch tables into arrays
 * indexed by ID, plus one structure per formation. The colour, face and player-name getters, and
 * the pitch-type, colour-tone and scale-ratio lookups, instead read their file on each call. Every
 * read goes through readIntResource or readStringResource, which read the whole resource and split
 * it at newlines.
 */
import java.io.InputStream;
import java.util.Vector;

public final class GameDataLoader{
   
   public  int   teamCount;
   
   private int   formationCount;
   
   public  int   stadiumCount;
   
   /**
    * Indexed by team ID like teamNames, since the getters use the ID directly as the array index.
    */
   private int[] teamPowers;
   private int[] teamFormations;
   
   /**
    * One row per formation; row i comes from the file fs followed by i padded to two digits.
    */
   private int[][] formationStructures;
   
   private String[] teamNames;
   private String[] teamShortNames;
   private String[] leagueNames;
   private String[] stadiumNames;
   private String[] pitchNames;
   
   
   /**
    * Reads every table eagerly; teamCount and stadiumCount are taken from the lengths of the
    * arrays just read.
    */
   public GameDataLoader(){
      
      this.teamNames        = readStringResource( "/data/teams/teams.txt" );
      this.teamCount        = teamNames.length;
      this.teamShortNames   = readStringResource( "/data/teams/teams_shortnames.txt" );
      this.readIntResource( "/data/teams/teams_leagues.txt" );
      this.teamPowers       = readIntResource( "/data/teams/teams_powers.txt" );
      this.teamFormations   = readIntResource( "/data/teams/teams_formations.txt" ); 
      this.leagueNames      = readStringResource( "/data/leagues/leagues.txt" );
                              readStringResource( "/data/leagues/leagues_shortnames.txt" );
      this.loadFormationStructures();
      this.stadiumNames     = readStringResource( "/data/stadiums/stadiums.txt" );
      this.stadiumCount     = stadiumNames.length;
      this.pitchNames       = readStringResource( "/data/pitches/pitches.txt" );
      
   }
   
   private void loadFormationStructures(){
      String[] availableFormations = readStringResource( "/data/formations/formations.txt");
      formationCount = availableFormations.length;
      formationStructures = new int[formationCount][4];
      for (int i=0;i<formationCount;i++){
         // Pads the index to two digits, so index 3 reads fs03.txt and 12 reads fs12.txt; indices
         // of 100 and above get no padding.
         String zerro = "0";
         String iStr = "" + i;
         if (iStr.length()<2)
            iStr = zerro + iStr;
         int[] fStr = readIntResource( "/data/formations/formations_structures/fs" + iStr +".txt" ); 
         // Replaces the four-slot row allocated above, so each row's length is the number of
         // entries read from its file.
         formationStructures[i] = fStr;
      }
   }
   
   /**
    * Returns a new two-element array: full name first, then short name, both looked up by the same
    * ID.
    */
   public final String[] getTeamNames( int teamID ){
      String[] teamNames = new String[2];
      teamNames[0] = this.teamNames[teamID];
      teamNames[1] = this.teamShortNames[teamID];
      return teamNames;
   }
   
   public final int getTeamPower( int teamID ){
      return this.teamPowers[teamID];
   }
   
   public final int getTeamFormation( int teamID ){
      return this.teamFormations[teamID];
   }
   
   /**
    * Pads the ID to three digits (7 becomes 007, 42 becomes 042) to name the colour file, which is
    * read again on every call.
    */
   public final int[][] getTeamColours( int teamID, int tshirtView ){
      String parsedTeamID = "" + teamID;
      String zerro = "0";
      if (parsedTeamID.length()<2)
         parsedTeamID = zerro + parsedTeamID;
      if (parsedTeamID.length()<3)
         parsedTeamID = zerro + parsedTeamID;
      int[] teamColours = readIntResource( "/data/teams/teams_colours/tc" + parsedTeamID +".txt" );
      int[][] tShirtColours = new int[3][3];
      // Each view takes nine consecutive values, so view 1 copies entries 9 to 17 into the 3x3
      // array row by row; the file must hold at least 9*(view+1) entries.
      tshirtView = tshirtView * 9;
      tShirtColours[0][0]=teamColours[tshirtView+0];
      tShirtColours[0][1]=teamColours[tshirtView+1];
      tShirtColours[0][2]=teamColours[tshirtView+2];
      tShirtColours[1][0]=teamColours[tshirtView+3];
      tShirtColours[1][1]=teamColours[tshirtView+4];
      tShirtColours[1][2]=teamColours[tshirtView+5];
      tShirtColours[2][0]=teamColours[tshirtView+6];
      tShirtColours[2][1]=teamColours[tshirtView+7];
      tShirtColours[2][2]=teamColours[tshirtView+8];
      return tShirtColours;
   }
   
   /**
    * Uses the same three-digit padding as getTeamColours and returns the file's values unchanged.
    */
   public final int[] getPlayerFaces( int teamID ){
      String parsedTeamID = "" + teamID;
      String zerro = "0";
      if (parsedTeamID.length()<2)
         parsedTeamID = zerro + parsedTeamID;
      if (parsedTeamID.length()<3)
         parsedTeamID = zerro + parsedTeamID;
      int[] teamFaces = readIntResource( "/data/teams/teams_players/teams_players_faces/tpf" + parsedTeamID +".txt" );
      return teamFaces;
   }
   
   public final String[] getPlayerNames( int teamID ){
      String parsedTeamID = "" + teamID;
      String zerro = "0";
      if (parsedTeamID.length()<2)
         parsedTeamID = zerro + parsedTeamID;
      if (parsedTeamID.length()<3)
         parsedTeamID = zerro + parsedTeamID;
      String[] teamPlayers = readStringResource( "/data/teams/teams_players/teams_players_names/tpn" + parsedTeamID +".txt" );
      return teamPlayers;
   }
   
   
   /**
    * League IDs get two-digit padding only, so league 3 reads lt03.txt.
    */
   public final int[] getLeagueTeams( int leagueID ){
      String parsedLeagueID = "" + leagueID;
      String zerro = "0";
      if (parsedLeagueID.length()<2)
         parsedLeagueID = zerro + parsedLeagueID;
      int[] leagueTeamIDs = readIntResource( "/data/leagues/leagues_teams/lt"+parsedLeagueID+".txt" );
      return leagueTeamIDs;
   }
   
   public final int[][] getFormationStructures(){
      return this.formationStructures;
   }
   
   public final String getStadiumName( int stadiumID ){
      return this.stadiumNames[stadiumID];
   }
   
   /**
    * Reads the whole pitch-type table on every call, unlike stadiumNames, which is loaded once.
    */
   public final int getStadiumPitchType( int stadiumID ){
      int[] stadiumPTypes = readIntResource( "/data/stadiums/stadiums_pitchtypes.txt" );
      return stadiumPTypes[stadiumID];
   }
   
   public final String getPitchName( int pitchID ){
      return this.pitchNames[pitchID];
   }
   
   public final int getPitchColourTone( int pitchID ){
      int[] pitcheCTones = readIntResource( "/data/pitches/pitches_colourtones.txt" );
      return pitcheCTones[pitchID];
   }
   
   public final float getPitchScaleRatio( int pitchID ){
      int[] pitcheSRatios = readIntResource( "/data/pitches/pitches_scaleratios.txt" );
      // Stored as a percentage, e.g. 150 → 1.5f.
      return pitcheSRatios[pitchID]/100f;
   }
   
   /**
    * Reads one byte at a time and casts each to char, so the text is treated as single-byte
    * characters; an exception while reading is caught and leaves result null.
    */
   private int[] readIntResource( String fileName ) {
      InputStream inputStream;
      String result = null;
      try {
         int ch;
         inputStream = this.getClass().getResourceAsStream(fileName);    
         StringBuffer stringBuilder = new StringBuffer("");
         while( ((ch = inputStream.read()) != -1) ){
            stringBuilder.append( (char) ch );
         }
         inputStream.close();
         result = stringBuilder.toString();
      } catch (Exception e) {
      }
      return splitToInts(result, "\n");
   }
   
   private static int[] splitToInts(String original, String separator) {
      Vector nodes = new Vector();
      // Entries come only from text that ends in a separator, so a final line with no trailing
      // newline is not returned. For example, "12\r\n7\r\n" gives {12, 7}.
      int index = original.indexOf(separator);
      // each entry drops the one character before the separator
      for(int start = 0; index >= start; start = index + separator.length(), index = original.indexOf(separator, start)) {
         nodes.addElement(original.substring(start, index-1));
      }
      int[] result= new int[ nodes.size() ];
      if (nodes.size() > 0) {
         for (int loop = 0; loop < nodes.size(); loop++)
            result[loop] = Integer.parseInt((String) nodes.elementAt(loop));
      }
      return result;
   }
   
   private String[] readStringResource( String fileName ){
      InputStream inputStream;
      String result = null;
	   try{
         int ch;
         inputStream = this.getClass().getResourceAsStream(fileName);    
         StringBuffer stringBuilder = new StringBuffer("");
         while( ((ch = inputStream.read()) != -1) ){
            stringBuilder.append( (char) ch );
         }
         inputStream.close();
         result = stringBuilder.toString();
	   }
      catch(Exception exception){
      }
      return splitToStrings(result, "\n");
   }
	
   /**
    * Splits text the same way as splitToInts, but keeps each entry as text instead of parsing it.
    */
   private static String[] splitToStrings(String original, String separator){
      Vector nodes = new Vector();
      int index = original.indexOf(separator);
      // each entry drops the one character before the separator
      for(int start = 0; index >= start; start = index + separator.length(), index = original.indexOf(separator, start)) {
         nodes.addElement(original.substring(start, index-1));
      }
      String[] result= new String[ nodes.size() ];
      if (nodes.size() > 0) {
         for (int loop = 0; loop < nodes.size(); loop++)
            result[loop] = (String) nodes.elementAt(loop);
      }
      return result;
   }
   
}
