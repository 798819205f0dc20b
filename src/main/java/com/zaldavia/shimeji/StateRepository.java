package com.zaldavia.shimeji;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the behavior states loaded from a JSON asset, keyed by state name, and tracks the current
 * one.
 */
public class StateRepository {

    private HashMap<String, BehaviorState> states;
    private BehaviorState currentState;
    private Context context;
    public StateRepository(Context context) {
        states = new HashMap<String, BehaviorState>();
        this.context = context;
    }

    /**
     * Returns current behavior state.
     * @return Current behavior state or the "Drop" state if no current state.
     */
    public BehaviorState getCurrentState() {
        if(currentState == null) {
            // Null is returned if no "Drop" state was loaded.
            currentState = states.get("Drop");
        }
        return currentState;
    }

    /**
     * Resolves the behavior state.
     * @return New resolved state.
     */
    public BehaviorState resolveCurrentState() {
        // This throws if getCurrentState or setCurrentState has not set a state first; an unknown
        // next name gives null.
        String stateName = currentState.getNextStateName();
        return states.get(stateName);
    }

    /**
     * Loads the behaviors file which has the list of behavior states.
     * @param path asset path of the JSON behaviors file.
     */
    public void loadStates(String path) {
        try {
            // Clearing first means a failed load leaves no states at all rather than the old set.
            this.states.clear();
            // open the text file for reading
            InputStream instream = context.getAssets().open(path);

            // read
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(instream));
            StringBuilder stringBuilder = new StringBuilder();
            String line = bufferedReader.readLine();
            while(line != null) {
                stringBuilder.append(line);
                line = bufferedReader.readLine();
            }
            bufferedReader.close();
            line = stringBuilder.toString();
            JSONObject jsonObject = new JSONObject(line).getJSONObject("States");


            Iterator<String> keys = jsonObject.keys();
            while(keys.hasNext()) {
                String key = keys.next();
                // Only array entries under "States" become states; each element must be a string,
                // or the cast throws ClassCastException, which is not caught.
                if (jsonObject.get(key) instanceof JSONArray) {
                    JSONArray jsonArray = jsonObject.getJSONArray(key);
                    String[] actionArray = new String[jsonArray.length()];
                    for(int i = 0; i < jsonArray.length(); i++) {
                        actionArray[i] = (String) jsonArray.get(i);
                    }
                    BehaviorState state = new BehaviorState(key, actionArray);
                    states.put(key, state);
                }
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }catch(NullPointerException e ) {
            e.printStackTrace();
        }
    }

    /**
     * Set the current state
     * @param state name of the state
     */
    public void setCurrentState(String state) {
        // An unknown name sets the current state to null, and getCurrentState then falls back to
        // "Drop".
        this.currentState = states.get(state);
    }

}
