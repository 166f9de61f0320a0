/*
 * Collects the metrics recorded for one user: level data, a list of simple metrics, and ListMetric
 * instances aggregated by event code. addMetric merges a ListMetric into the one already stored
 * under its code. For the codes "pt", "ui", "di" and "ai" it keeps only the newest simple metric.
 * getMetricCount totals all three parts, clone copies the collections, and createEmptyCopy keeps
 * only a copy of the level data.
 */
package com.eltenix.core.logic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import com.eltenix.core.metrics.event.Metric;
import com.eltenix.core.data.metrics.event.ListMetric;

public class UserMetrics implements Serializable {

    private LevelMetrics levelData;
    private ArrayList<Metric> simpleMetrics;
    private HashMap<String,ListMetric> aggregatedMetrics; 

    /**
     * Leaves all three fields null; clone and createEmptyCopy assign them right after calling it.
     */
    public UserMetrics(){    
    }
    
    public UserMetrics(int level, boolean isNew, HashMap<String,Integer> balance){
        levelData = new LevelMetrics(level, isNew);
        levelData.setBalance(balance);
        simpleMetrics = new ArrayList<Metric>();
        aggregatedMetrics = new HashMap<String,ListMetric>();
    }
    
    public LevelMetrics getLevelData() {
        return levelData;
    }

    public ArrayList<Metric> getSimpleMetrics() {
        return simpleMetrics;
    }

    public HashMap<String, ListMetric> getAggregatedMetrics() {
        return aggregatedMetrics;
    }
    
    /**
     * Matching here ignores case, while addMetric and removeSimpleMetrics compare codes exactly.
     */
    public boolean hasMetric(String type){
        for(Metric metric : simpleMetrics){
            if(metric.getCode().equalsIgnoreCase(type)){
                return true;
            }
        }
        
        for(String key : aggregatedMetrics.keySet()){
            if(key.equalsIgnoreCase(type)){
                return true;
            }
        }
        return false;
    }
    
    
    public boolean addMetric(Metric metric){
        if(metric instanceof ListMetric){
            String type = metric.getCode();
            ListMetric list = (ListMetric) metric;
            if(aggregatedMetrics.containsKey(type)){
                // Returns whatever merge reports. The incoming list itself is not stored when a
                // list for its code already exists.
                return aggregatedMetrics.get(type).merge(list);
            } else {
                aggregatedMetrics.put(type, list);
                return true;
            }
        } 
        
        if(simpleMetrics == null){
            simpleMetrics = new ArrayList<>();
        }
        
        String type = metric.getCode();
        // For these four codes, earlier entries with the same code are removed first. Adding one
        // twice therefore leaves a single, newest entry.
        if ((type.equals("pt") || type.equals("ui") ||
                type.equals("di") || type.equals("ai")) && simpleMetrics.size() > 0) {
            removeSimpleMetrics(type);
        }
       
        return simpleMetrics.add(metric);
    }
    
    private void removeSimpleMetrics(String type){
        Iterator<Metric> iterator = simpleMetrics.iterator();
        while (iterator.hasNext()) {
            String currentType = iterator.next().getCode();
            if(currentType.equals(type)){
                iterator.remove();
            }
        }
    }
    
    public int getMetricCount(){
        int count = simpleMetrics.size();
        for(ListMetric list : aggregatedMetrics.values()){
            count += list.size();
        }
        // The level data counts as one more metric once its timestamp is positive. For example, 2
        // simple metrics, lists of sizes 3 and 1, and a set timestamp give 7.
        return (levelData.getTimestamp() > 0 ? ++count : count); 
    }

    @Override
    public String toString() {
        return "UserMetrics{" + 
                "levelData=" + levelData + 
                ", simpleMetrics=" + simpleMetrics + 
                ", aggregatedMetrics=" + aggregatedMetrics + '}';
    }
    
    @Override
    protected Object clone() throws CloneNotSupportedException {
        // The collections are new, but they hold the same metric objects and share the same
        // levelData instance as the source.
        UserMetrics metrics = new UserMetrics();
        metrics.levelData = levelData;
        metrics.simpleMetrics = new ArrayList<>();
        metrics.simpleMetrics.addAll(simpleMetrics);
        metrics.aggregatedMetrics = new HashMap<>();
        metrics.aggregatedMetrics.putAll(aggregatedMetrics);
        return metrics;
    }

    public UserMetrics createEmptyCopy() {
        UserMetrics metrics = new UserMetrics();
        // Unlike clone, levelData is taken through copy() instead of being shared by reference.
        metrics.levelData = levelData.copy();

        metrics.simpleMetrics = new ArrayList<>();
        metrics.aggregatedMetrics = new HashMap<>();
        return metrics;
    }
}
