package com.umeng.model;

import com.umeng.log.WindLogUtil;
import com.umeng.util.Constants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds a response's rows and sorts them by channel (qudao) and ad type (ftype) into per-channel
 * lists, each read in round-robin order.
 */
public class ResponseModel {
    private final int ADTYPE_COUNT = 4;
    private List<AbstractAffrelation>[] afflist_self = new ArrayList[ADTYPE_COUNT];
    private List<AbstractAffrelation>[] afflist_hub = new ArrayList[ADTYPE_COUNT];
    private List<AbstractAffrelation>[] afflist_pp = new ArrayList[ADTYPE_COUNT];
    private int[] idx_self = new int[ADTYPE_COUNT];
    private int[] idx_hub = new int[ADTYPE_COUNT];
    private int[] idx_pp = new int[ADTYPE_COUNT];

    private ArrayList<AbstractAffrelation> rows = new ArrayList();

    private int total = 0;

    /**
     * Must run after setRows and before any lookup; until then the list arrays hold nulls and
     * lookups throw. It resets every round-robin index to 0. Rows whose qudao matches none of the
     * three channels are dropped, and an ftype outside 0..3 throws ArrayIndexOutOfBoundsException.
     */
    public void initQudao() {

        for (int i = 0; i < ADTYPE_COUNT; i++) {
            idx_self[i] = 0;
            idx_hub[i] = 0;
            idx_pp[i] = 0;
            afflist_self[i] = new ArrayList<>();
            afflist_hub[i] = new ArrayList<>();
            afflist_pp[i] = new ArrayList<>();
        }

        int size = rows.size();
        for (int i = 0; i < size; i++) {
            AbstractAffrelation rel = rows.get(i);
            if (rel.getQudao() == Constants.ADQdao.Q_SELF.ordinal()) {
                afflist_self[rel.getFtype()].add(rel);
                WindLogUtil.i("afflist_self.add." + rel.getFtype());
            } else if (rel.getQudao() == Constants.ADQdao.Q_PP.ordinal()) {
                WindLogUtil.i("afflist_pp.add." + rel.getFtype());
                afflist_pp[rel.getFtype()].add(rel);
            } else if (rel.getQudao() == Constants.ADQdao.Q_HUB.ordinal()) {
                WindLogUtil.i("afflist_hub.add." + rel.getFtype());
                afflist_hub[rel.getFtype()].add(rel);
            }
        }


    }

    /**
     * Returns the entry at the current index and then advances the index. With 3 entries,
     * successive calls return items 0, 1, 2, 0. Returns null on an empty list. An unknown qudao
     * leaves tempLists null and throws NullPointerException.
     */
    public AbstractAffrelation getFFRelation(int qudao, int adtype) {
        WindLogUtil.i("getFFRelation(" + qudao + "," + adtype + ").");
        AbstractAffrelation a = null;
        List[] tempLists = null;
        int pos = 0;
        if (qudao == Constants.ADQdao.Q_SELF.ordinal()) {
            pos = idx_self[adtype];
            tempLists = afflist_self;
        } else if (qudao == Constants.ADQdao.Q_PP.ordinal()) {
            pos = idx_pp[adtype];
            tempLists = afflist_pp;
        } else if (qudao == Constants.ADQdao.Q_HUB.ordinal()) {
            pos = idx_hub[adtype];
            tempLists = afflist_hub;
        }
        List<AbstractAffrelation> cList = tempLists[adtype];
        if (cList != null && cList.size() >= 1) {
            a = cList.get(pos);
            if (a != null) changePos(qudao, adtype);
        }

        return a;
    }

    public boolean hasContext(int qudao, int adtype) {
        WindLogUtil.i("hasContext(" + qudao + "," + adtype + ").");
        List[] tempLists = null;
        if (qudao == Constants.ADQdao.Q_SELF.ordinal()) {
            tempLists = afflist_self;
        } else if (qudao == Constants.ADQdao.Q_PP.ordinal()) {
            tempLists = afflist_pp;
        } else if (qudao == Constants.ADQdao.Q_HUB.ordinal()) {
            tempLists = afflist_hub;
        }
        List<AbstractAffrelation> cList = tempLists[adtype];
        if (cList != null && cList.size() > 0) return true;
        else return false;
    }

    public AbstractAffrelation getFFRelation(int qudao, int adtype, int serialno) {
        WindLogUtil.i("getFFRelation(" + qudao + "," + adtype + "," + serialno + ").");
        List[] tempLists = null;
        if (qudao == Constants.ADQdao.Q_SELF.ordinal()) {
            tempLists = afflist_self;
        } else if (qudao == Constants.ADQdao.Q_PP.ordinal()) {
            tempLists = afflist_pp;
        } else if (qudao == Constants.ADQdao.Q_HUB.ordinal()) {
            tempLists = afflist_hub;
        }
        List<AbstractAffrelation> cList = tempLists[adtype];
        if (cList != null && cList.size() >= 1) {
            Iterator<AbstractAffrelation> iterator = cList.iterator();
            while (iterator.hasNext()) {
                AbstractAffrelation cc = iterator.next();
                // getFgserialno returns an Integer, and comparing it with an int unboxes it, so an
                // entry with a null fgserialno throws.
                if (cc.getFgserialno() == serialno)
                    return cc;
            }
        }
        return null;
    }

    // Advances the round-robin index for the given channel and ad type
    private void changePos(int qudao, int adtype) {
        List[] tempLists = null;
        int pos = 0;
        if (qudao == Constants.ADQdao.Q_SELF.ordinal()) {
            pos = idx_self[adtype];
            tempLists = afflist_self;
        } else if (qudao == Constants.ADQdao.Q_PP.ordinal()) {
            pos = idx_pp[adtype];
            tempLists = afflist_pp;
        } else if (qudao == Constants.ADQdao.Q_HUB.ordinal()) {
            pos = idx_hub[adtype];
            tempLists = afflist_hub;
        }
        List<AbstractAffrelation> cList = tempLists[adtype];
        // With a single entry the index stays at 0.
        if (cList != null && cList.size() > 1) {
            // Wraps to 0 after the last entry; for size 3, index 2 becomes 0.
            pos = (pos + 1) % cList.size();
            if (qudao == Constants.ADQdao.Q_SELF.ordinal()) {
                idx_self[adtype] = pos;
            } else if (qudao == Constants.ADQdao.Q_PP.ordinal()) {
                idx_pp[adtype] = pos;
            } else if (qudao == Constants.ADQdao.Q_HUB.ordinal()) {
                idx_hub[adtype] = pos;
            }
        }
    }

    public ArrayList getRows() {
        return rows;
    }

    public void setRows(ArrayList rows) {
        this.rows = rows;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
