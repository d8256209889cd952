/* Part of the backend stand-in (see StandInServer): the reference data (schools, buildings, organisations, areas,
 * store classes ...) read once from standin/data/*.json on the class path. */
package standin;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Ref {
    private static final Map<String, Map<String, List<Map<String, Object>>>> FILES = new HashMap<String, Map<String, List<Map<String, Object>>>>();

    /** The list under key in standin/data/<file>.json. */
    public static synchronized List<Map<String, Object>> list(String file, String key) {
        Map<String, List<Map<String, Object>>> data = FILES.get(file);
        if (data == null) {
            try (Reader r = new InputStreamReader(Ref.class.getResourceAsStream("/standin/data/" + file + ".json"), "UTF-8")) {
                data = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create().fromJson(r, new TypeToken<Map<String, List<Map<String, Object>>>>() {}.getType());
            } catch (Exception e) {
                throw new RuntimeException("standin/data/" + file + ".json", e);
            }
            FILES.put(file, data);
        }
        return data.get(key);
    }
}
