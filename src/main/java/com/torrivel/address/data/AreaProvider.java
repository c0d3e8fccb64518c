/*
 * Loads the province, city and district tree from a JSON resource with Gson and keeps it for the
 * address picker screens. parse fills provinces. Until parse runs, or when the resource is absent,
 * unreadable or decodes to null, getProvinces returns the empty list the field starts with. Gson
 * fills the nested classes from the JSON's name, cities and districts fields, and they are
 * Serializable so a picker can pass them in fragment arguments.
 */
package com.torrivel.address.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The province / city / district names for the address picker, read from the area.json bundled
 * beside this class. parse() reads synchronously, so call it off the main thread.
 */
public class AreaProvider {

    /**
     * Replaced only by a successful parse, so getProvinces never returns null.
     */
    private List<Province> provinces = new ArrayList<>();

    public void parse() {
        // The name is resolved relative to this class's package, so the file must sit in the same
        // package path among the resources.
        InputStream in = AreaProvider.class.getResourceAsStream("area.json");
        if (in == null) {
            return;
        }
        try {
            InputStreamReader reader = new InputStreamReader(in, "UTF-8");
            // The TypeToken keeps the generic element type, so Gson builds Province objects rather
            // than plain maps.
            List<Province> list = new Gson().fromJson(reader, new TypeToken<List<Province>>() {
            }.getType());
            if (list != null) {
                provinces = list;
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<Province> getProvinces() {
        return provinces;
    }

    public static class Province implements Serializable {
        private String name;
        private ArrayList<City> cities;

        public String getName() {
            return name;
        }

        public ArrayList<City> getCities() {
            return cities;
        }
    }

    public static class City implements Serializable {
        private String name;
        private ArrayList<District> districts;

        public String getName() {
            return name;
        }

        public ArrayList<District> getDistricts() {
            return districts;
        }
    }

    public static class District implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }

}
