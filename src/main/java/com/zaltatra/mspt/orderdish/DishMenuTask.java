/*
 * Loads a shop's dish menu off the main thread and then updates the ordering screen owned by
 * ActOrderdish. runTask calls fetchDishes, which first syncs the shop menu through
 * OrderDishRepository and then indexes the local dish rows into two maps on the activity. onResult
 * passes the returned shop name to showDishes. showDishes then does one of two things: it reveals
 * the list, reapplies quantities from an existing ticket and refreshes both adapters, or it
 * schedules one of the activity's not-ready or error runnables on its main handler.
 */
package com.zaltatra.mspt.orderdish;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.zaltatra.core.exception.ResultException;
import com.zaltatra.core.task.ResultTask;
import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.data.OrderDishRepository;
import com.zaltatra.mspt.db.DishDao;
import com.zaltatra.mspt.model.Dish;
import com.zaltatra.mspt.model.TicketDetail;

// 读取菜谱
class DishMenuTask extends ResultTask{
    final ActOrderdish orderdish;
    
    DishMenuTask(ActOrderdish act, Activity activity){
        super(activity);
        orderdish = act;
    }

    @Override
    protected void onResult(Exception resultException, Object result) {
        showDishes(resultException, (String)result);
    }

    @Override
    protected Object runTask() throws Exception {
        return fetchDishes();
    }
    
    protected String fetchDishes() throws Exception{
    
        // The sync runs before the local query, and its returned name becomes the task result;
        // showDishes treats an empty name as menu-not-ready.
        String shopName = OrderDishRepository.getInstance().syncShopMenu(orderdish, orderdish.shopId);
        
        String[] projection = { "typeId", "_id" };
        String selection = "shopId=" + orderdish.shopId;
        // Sorting by typeOrder then dishOrder keeps each type's dishes next to each other, which
        // the grouping loop below relies on.
        Cursor cursor = orderdish.getBaseContext().getContentResolver().query(Dish.contentUri, projection, selection,
                null, "typeOrder,dishOrder");
        
        int typeId = -1;
        // The two maps are cleared only when rows exist, so an empty query leaves the previous
        // index in place.
        if(cursor != null && cursor.getCount()!=0){
            orderdish.dishQuantities.clear();
            orderdish.dishPrices.clear();
            cursor.moveToFirst();
            int position = 0;
            int typeIndex = -1;
            do{
                int tid = cursor.getInt(0);
                // A new typeId starts the next group. For rows with typeIds 7, 7, 9 this yields
                // dishQuantities {0->0, 1->2} and dishPrices {0->0, 1->0, 2->1}.
                if(tid != typeId){
                    typeIndex ++;
                    // 类别序号 -> 该类别第一个菜的位置
                    orderdish.dishQuantities.put(typeIndex, position);
                    typeId = tid;
                }
                // 菜的位置 -> 类别序号
                orderdish.dishPrices.put(position, typeIndex);
                position ++;
            }while(cursor.moveToNext());
        }  
        if(cursor != null) cursor.close();
        return shopName;
    }
    
    protected void showDishes(Exception resultException, String result){
        long endTime = System.currentTimeMillis();
        if(resultException == null && result != null){
            // An empty shop name means there is no menu to show, so only the menu-not-ready
            // step runs.
            if(StringUtils.isEmpty(result)){
                // Posts at once if at least 500 ms have passed since startTime, otherwise waits a
                // full 500 ms; for example, 200 ms elapsed gives a 500 ms delay, not 300.
                long timeout=0;
                if((endTime-orderdish.startTime) >= 500)
                    timeout = 0;
                else
                    timeout = 500;
                orderdish.mainHandler.postDelayed(orderdish.menuNotReadyRunnable, timeout);
            }else{
                orderdish.listContainer.setVisibility(View.VISIBLE);
                orderdish.shopName = result;
                ((TextView)orderdish.findViewById(R.id.tv_title)).setText(orderdish.shopName);               
                // A ticketId other than -1 means an existing ticket, and each of its detail rows
                // pushes its dish quantity into the menu before the adapters refresh.
                if(orderdish.ticketId != -1){
                    String[] projection = { "dishId", "qty" };
                    String selection = "ticket_id=" + orderdish.ticketId;      
                    Cursor cursor = orderdish.getBaseContext().getContentResolver().query(TicketDetail.contentUri, projection, selection,
                            null, null); 
                    if(cursor != null && cursor.getCount()!=0)
                        if(cursor.moveToFirst()){
                            do{
                                DishDao.getInstance().updateQuantity(orderdish, cursor.getInt(0), cursor.getInt(1));
                            }while(cursor.moveToNext());       
                        }
                    if(cursor != null) cursor.close();
                }
                // Both adapters refresh only after quantities are applied, and in this file the
                // progress dialog is dismissed only on this path.
                orderdish.dishesAdapter.notifyDataSetChanged();
                orderdish.typesAdapter.notifyDataSetChanged();
                orderdish.progressDialog.dismiss();
            }
        }else{
            long timeout=0;
            if((endTime-orderdish.startTime) >= 500)
                timeout = 0;
            else
                timeout = 500;
            // A ResultException posts the menu-not-ready runnable. Any other exception, or a null
            // result with no exception, posts the menu error runnable instead.
            if(resultException instanceof ResultException)
                orderdish.mainHandler.postDelayed(orderdish.menuNotReadyRunnable, timeout);
            else
                orderdish.mainHandler.postDelayed(orderdish.menuErrRunnable, timeout);
        }
    }
}
