/*
 * Stores an order id and its codes twice: as a list in arrival order and as a map keyed by method.
 * `addCode` creates both lazily and updates them together; a repeated method stays twice in the
 * list but only the latest copy remains in the map. `getCodemap` never returns null, while
 * `getCodes` returns null before the first `addCode`.
 */
package com.cybetec.ee.models;

import java.util.ArrayList;
import java.util.HashMap;

public class MallOrder {
    private String order;
    private ArrayList<Code> codes;
    private HashMap<String, Code> codemap;

    public void addCode(Code code){
        if(codes == null){
            codes = new ArrayList<Code>();
        }
        if(codemap == null){
            codemap = new HashMap<String, Code>();
        }
        codemap.put(code.getMethod(), code);
        codes.add(code);
    }

    public HashMap<String, Code> getCodemap() {
        if(codemap == null){
            codemap = new HashMap<String, Code>();
        }
        return codemap;
    }

    public ArrayList<Code> getCodes() {
        return codes;
    }

    public String getOrder() {
        return order;
    }

    /**
     * Replacing the map or the list here does not update the other collection, so the two can
     * diverge.
     */
    public void setCodemap(HashMap<String, Code> codemap) {
        this.codemap = codemap;
    }

    public void setCodes(ArrayList<Code> codes) {
        this.codes = codes;
    }

    public void setOrder(String order) {
        this.order = order;
    }

}
