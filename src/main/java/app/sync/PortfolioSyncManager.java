package app.sync;

import com.velleto.galvaro.sync.data.bean.PortfolioUpdatedBean;
import com.velleto.galvaro.sync.data.entity.CloudPortfolio;

import app.common.models.TabNavigator;

import cloud.CloudPortfolioRepository;
import cloud.CloudTransactionsRepository;

import converter.PortfolioCsvConverter;

import events.EventSyncController;

import iy.a0_2;
import iy.f_2;
import iy.w_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lz.e0_2;

import model.Portfolio;
import model.PortfolioTimestamp;

import mz.p_2;

import portfolios.PortfolioRepository;

import rx.RxUtils;

import usecase.DeletePortfolioUseCase;

import yz.s_2;
import yz.u_2;

/**
 * Two-way portfolio sync between the local repository and the cloud, keyed by portfolio id. The
 * decision rests only on comparing updated timestamps.
 */
public final class PortfolioSyncManager {
   private final iy.v_2 storageScheduler;
   private final PortfolioRepository portfolioRepo;
   private final DeletePortfolioUseCase deletePortfolioUseCase;
   private final CloudPortfolioRepository cloudPortfolioRepo;
   private final CloudTransactionsRepository cloudTransactionsRepo;
   private final PortfolioCsvConverter portfolioCsvConverter;
   private final EventSyncController eventSyncController;

   public PortfolioSyncManager(iy.v_2 storageScheduler, PortfolioRepository portfolioRepository, DeletePortfolioUseCase deletePortfolioUseCase, CloudPortfolioRepository cloudPortfolioRepository, CloudTransactionsRepository cloudTransactionsRepository, PortfolioCsvConverter portfolioCsvConverter, EventSyncController eventSyncController) {
      s_2.g(storageScheduler, "storageScheduler");
      s_2.g(portfolioRepository, "portfolioRepo");
      s_2.g(deletePortfolioUseCase, "deletePortfolioUseCase");
      s_2.g(cloudPortfolioRepository, "cloudPortfolioRepo");
      s_2.g(cloudTransactionsRepository, "cloudTransactionsRepo");
      s_2.g(portfolioCsvConverter, "portfolioCsvConverter");
      s_2.g(eventSyncController, "eventSyncController");
      this.storageScheduler = storageScheduler;
      this.portfolioRepo = portfolioRepository;
      this.deletePortfolioUseCase = deletePortfolioUseCase;
      this.cloudPortfolioRepo = cloudPortfolioRepository;
      this.cloudTransactionsRepo = cloudTransactionsRepository;
      this.portfolioCsvConverter = portfolioCsvConverter;
      this.eventSyncController = eventSyncController;
   }

   /**
    * Downloads the CSV for the bean's id, parses it and stamps it with the bean's updated time. It
    * then stores it locally with put, so the local timestamp equals the remote one.
    */
   private final iy.b_2 pullPortfolio(String userId, PortfolioUpdatedBean bean) {
      iy.l_2 csvMaybe = cloudPortfolioRepo.getPortfolioCsv(userId, bean.getId()).l(fz.a_2.c()).j(fz.a_2.a());
      final class ParseCsv extends u_2 implements xz.l_2 {
         ParseCsv() {
            super(1);
         }

         private static final Portfolio toPortfolio(xz.l_2 function, Object value) {
            s_2.g(function, "$tmp0");
            return (Portfolio) function.invoke(value);
         }

         public final a0_2 parse(String csv) {
            s_2.g(csv, "csv");
            w_2 portfolioSingle = getPortfolioCsvConverter(PortfolioSyncManager.this).fromCsv(csv);
            xz.l_2 updater = new PortfolioTimestampUpdater(bean);
            return portfolioSingle.z(value -> toPortfolio(updater, value));
         }

         @Override
         public Object invoke(Object value) {
            return parse((String) value);
         }
      }
      xz.l_2 parseCsv = new ParseCsv();
      // storageScheduler is attached just before the save step, so the repository write is ordered
      // after parsing.
      w_2 portfolioSingle = csvMaybe.f(value -> pullPortfolioFromCsv(parseCsv, value)).A(storageScheduler);
      final class SavePortfolio extends u_2 implements xz.l_2 {
         SavePortfolio() {
            super(1);
         }

         public final f_2 save(Portfolio portfolio) {
            s_2.g(portfolio, "portfolio");
            return getPortfolioRepo(PortfolioSyncManager.this).put(portfolio);
         }

         @Override
         public Object invoke(Object value) {
            return save((Portfolio) value);
         }
      }
      xz.l_2 savePortfolio = new SavePortfolio();
      iy.b_2 result = portfolioSingle.u(value -> pullPortfolioSave(savePortfolio, value));
      s_2.f(result, "private fun pullPortfoli…po.put(portfolio) }\n    }");
      return result;
   }

   private static final a0_2 pullPortfolioFromCsv(xz.l_2 function, Object value) {
      s_2.g(function, "$tmp0");
      return (a0_2) function.invoke(value);
   }

   private static final f_2 pullPortfolioSave(xz.l_2 function, Object value) {
      s_2.g(function, "$tmp0");
      return (f_2) function.invoke(value);
   }

   /**
    * Reads the local portfolio, converts it to CSV and uploads it. It then records the uploaded
    * timestamp locally, so both sides hold the same value afterwards.
    */
   private final iy.b_2 pushPortfolio(String userId, String portfolioId) {
      w_2 portfolioSingle = portfolioRepo.getPortfolio(portfolioId).J(storageScheduler).A(fz.a_2.a());
      final class ToCloudPortfolio extends u_2 implements xz.l_2 {
         ToCloudPortfolio() {
            super(1);
         }

         private static final CloudPortfolio toCloud(xz.l_2 function, Object value) {
            s_2.g(function, "$tmp0");
            return (CloudPortfolio) function.invoke(value);
         }

         public final a0_2 convert(Portfolio portfolio) {
            s_2.g(portfolio, "portfolio");
            w_2 csvSingle = getPortfolioCsvConverter(PortfolioSyncManager.this).toCsv(portfolio);
            // The cloud record is keyed by the requested portfolioId, not by any id read from the
            // portfolio itself.
            xz.l_2 builder = new CloudPortfolioBuilder(portfolio, portfolioId);
            return csvSingle.z(value -> toCloud(builder, value));
         }

         @Override
         public Object invoke(Object value) {
            return convert((Portfolio) value);
         }
      }
      xz.l_2 toCloudPortfolio = new ToCloudPortfolio();
      w_2 cloudSingle = portfolioSingle.t(value -> pushPortfolioToCloud(toCloudPortfolio, value)).A(fz.a_2.c());
      final class UploadPortfolio extends u_2 implements xz.l_2 {
         UploadPortfolio() {
            super(1);
         }

         public final a0_2 upload(CloudPortfolio cloud) {
            s_2.g(cloud, "cloud");
            // The timestamp sent to the cloud is passed on rather than read again. A portfolio
            // with updated 0 is uploaded with the current time, and that same value is then
            // written locally.
            return RxUtils.andThenJust(getCloudPortfolioRepo(PortfolioSyncManager.this).putPortfolio(userId, cloud), cloud.getUpdated());
         }

         @Override
         public Object invoke(Object value) {
            return upload((CloudPortfolio) value);
         }
      }
      xz.l_2 uploadPortfolio = new UploadPortfolio();
      w_2 updatedSingle = cloudSingle.t(value -> pushPortfolioUpload(uploadPortfolio, value)).A(storageScheduler);
      final class MarkUpdated extends u_2 implements xz.l_2 {
         MarkUpdated() {
            super(1);
         }

         public final f_2 mark(Long updated) {
            s_2.g(updated, "updated");
            return getPortfolioRepo(PortfolioSyncManager.this).setUpdated(portfolioId, updated);
         }

         @Override
         public Object invoke(Object value) {
            return mark((Long) value);
         }
      }
      xz.l_2 markUpdated = new MarkUpdated();
      iy.b_2 result = updatedSingle.u(value -> pushPortfolioMarkUpdated(markUpdated, value));
      s_2.f(result, "private fun pushPortfoli…folioId, updated) }\n    }");
      return result;
   }

   private static final a0_2 pushPortfolioToCloud(xz.l_2 function, Object value) {
      s_2.g(function, "$tmp0");
      return (a0_2) function.invoke(value);
   }

   private static final a0_2 pushPortfolioUpload(xz.l_2 function, Object value) {
      s_2.g(function, "$tmp0");
      return (a0_2) function.invoke(value);
   }

   private static final f_2 pushPortfolioMarkUpdated(xz.l_2 function, Object value) {
      s_2.g(function, "$tmp0");
      return (f_2) function.invoke(value);
   }

   private static final a0_2 syncDeleteRemote(xz.l_2 function, Object value) {
      s_2.g(function, "$tmp0");
      return (a0_2) function.invoke(value);
   }

   private static final f_2 syncDeleteLocal(xz.l_2 function, Object value) {
      s_2.g(function, "$tmp0");
      return (f_2) function.invoke(value);
   }

   /**
    * Fetches the remote list. It is static so the lambda in sync() can reach the private
    * repository through the manager passed in.
    */
   private static final a0_2 fetchRemoteUpdates(PortfolioSyncManager manager, String userId) {
      s_2.g(manager, "this$0");
      s_2.g(userId, "$userId");
      return manager.cloudPortfolioRepo.getPortfolioUpdates(userId);
   }

   private static final a0_2 syncDeleteMissingLocal(xz.l_2 function, Object value) {
      s_2.g(function, "$tmp0");
      return (a0_2) function.invoke(value);
   }

   private static final a0_2 syncComputeLists(xz.l_2 function, Object value) {
      s_2.g(function, "$tmp0");
      return (a0_2) function.invoke(value);
   }

   private static final f_2 syncApplyLists(xz.l_2 function, Object value) {
      s_2.g(function, "$tmp0");
      return (f_2) function.invoke(value);
   }

   /**
    * Static bridges that let the local step classes and lambdas reach private members and methods
    * through an explicit manager.
    */
   public static final SyncLists computeSyncListsFor(PortfolioSyncManager manager, List remoteUpdates, List localUpdates) {
      return manager.computeSyncLists(remoteUpdates, localUpdates);
   }

   public static final iy.b_2 deleteLocalPortfoliosFor(PortfolioSyncManager manager, List remoteUpdates) {
      return manager.deleteLocalPortfolios(remoteUpdates);
   }

   public static final CloudPortfolioRepository getCloudPortfolioRepo(PortfolioSyncManager manager) {
      return manager.cloudPortfolioRepo;
   }

   public static final CloudTransactionsRepository getCloudTransactionsRepo(PortfolioSyncManager manager) {
      return manager.cloudTransactionsRepo;
   }

   public static final DeletePortfolioUseCase getDeletePortfolioUseCase(PortfolioSyncManager manager) {
      return manager.deletePortfolioUseCase;
   }

   public static final EventSyncController getEventSyncController(PortfolioSyncManager manager) {
      return manager.eventSyncController;
   }

   public static final PortfolioCsvConverter getPortfolioCsvConverter(PortfolioSyncManager manager) {
      return manager.portfolioCsvConverter;
   }

   public static final PortfolioRepository getPortfolioRepo(PortfolioSyncManager manager) {
      return manager.portfolioRepo;
   }

   public static final iy.v_2 getStorageScheduler(PortfolioSyncManager manager) {
      return manager.storageScheduler;
   }

   public static final iy.b_2 pullPortfolioFor(PortfolioSyncManager manager, String userId, PortfolioUpdatedBean bean) {
      return manager.pullPortfolio(userId, bean);
   }

   public static final iy.b_2 pushPortfolioFor(PortfolioSyncManager manager, String userId, String portfolioId) {
      return manager.pushPortfolio(userId, portfolioId);
   }

   // Newer remote copies and remote-only portfolios are pulled; newer local copies and local-only portfolios are pushed.
   private final SyncLists computeSyncLists(List remoteUpdates, List localUpdates) {
      // Example: local {A:5, B:9, C:3}, remote {A:7, B:4, D:2}. This pulls A and D and pushes B
      // and C. For duplicate local ids, the last entry wins in the map.
      Map localById = new HashMap<>(localUpdates.size());
      for (Object local : localUpdates) {
         localById.put(((PortfolioTimestamp) local).getId(), local);
      }
      List portfoliosToPullLocally = new ArrayList<>();
      List portfoliosToPushRemotely = new ArrayList<>();
      // Equal timestamps put the id in neither list, because both sides already agree.
      for (PortfolioUpdatedBean bean : (List<PortfolioUpdatedBean>) remoteUpdates) {
         PortfolioTimestamp localPortfolioTimestamp = (PortfolioTimestamp) localById.get(bean.getId());
         if (localPortfolioTimestamp != null) {
            if (localPortfolioTimestamp.getUpdated() < bean.getUpdated()) {
               portfoliosToPullLocally.add(bean);
            } else if (localPortfolioTimestamp.getUpdated() > bean.getUpdated()) {
               portfoliosToPushRemotely.add(bean.getId());
            }
            // Removing matched ids leaves only the local-only portfolios in the map for the push
            // step below.
            localById.remove(bean.getId());
            continue;
         }
         // A remote-only id is pulled. If a remote id repeats, its second occurrence no longer
         // finds a match and is pulled again.
         portfoliosToPullLocally.add(bean);
      }
      // Everything still in the map exists only locally and is pushed. With an empty remote list,
      // every local portfolio is pushed.
      Iterable localOnly = (Iterable) localById.values();
      Collection localOnlyIds = new ArrayList<>(p_2.w(localOnly, 10));
      for (PortfolioTimestamp timestamp : (Iterable<PortfolioTimestamp>) localOnly) {
         localOnlyIds.add(timestamp.getId());
      }
      portfoliosToPushRemotely.addAll(localOnlyIds);
      return new SyncLists(portfoliosToPullLocally, portfoliosToPushRemotely);
   }

   /**
    * Deletes local portfolios chosen by the repository from the ids the cloud still reports. The
    * choice of ids is left to getPortfolioIdsToDelete.
    */
   private final iy.b_2 deleteLocalPortfolios(List remoteUpdates) {
      Iterable updates = (Iterable) remoteUpdates;
      ArrayList remoteIds = new ArrayList<>(p_2.w(updates, 10));
      for (PortfolioUpdatedBean bean : (Iterable<PortfolioUpdatedBean>) updates) {
         remoteIds.add(bean.getId());
      }
      w_2 idsToDelete = portfolioRepo.getPortfolioIdsToDelete(remoteIds);
      final class DeletePortfolios extends u_2 implements xz.l_2 {
         DeletePortfolios() {
            super(1);
         }

         public final f_2 delete(List portfolioIdListToDelete) {
            s_2.g(portfolioIdListToDelete, "portfolioIdListToDelete");
            Iterable ids = (Iterable) portfolioIdListToDelete;
            PortfolioSyncManager manager = PortfolioSyncManager.this;
            Collection deletions = new ArrayList<>(p_2.w(ids, 10));
            for (String portfolioId : (Iterable<String>) ids) {
               // One DeletePortfolioUseCase deletion per id, combined into a single result. An
               // empty id list yields an empty collection of deletions.
               deletions.add(getDeletePortfolioUseCase(manager).delete(portfolioId, true));
            }
            return iy.b_2.h(deletions);
         }

         @Override
         public Object invoke(Object value) {
            return delete((List) value);
         }
      }
      xz.l_2 deletePortfolios = new DeletePortfolios();
      iy.b_2 result = idsToDelete.u(value -> deleteLocalPortfoliosAll(deletePortfolios, value));
      s_2.f(result, "private fun deleteLocalP…)\n                }\n    }");
      return result;
   }

   private static final f_2 deleteLocalPortfoliosAll(xz.l_2 function, Object value) {
      s_2.g(function, "$tmp0");
      return (f_2) function.invoke(value);
   }

   /**
    * Order: delete locally deleted portfolios in the cloud, then drop them locally, then fetch the
    * remote updates. After that it deletes local portfolios the repository selects against that
    * list, compares timestamps, and finally pushes, pulls and notifies. Moving the fetch earlier
    * would let just-deleted portfolios come back as remote updates.
    */
   public final iy.b_2 sync(String userId) {
      s_2.g(userId, "userId");
      // Starts from the ids the repository reports as deleted locally.
      w_2 localIdsSingle = portfolioRepo.getDeletedPortfolioIds().J(storageScheduler).A(fz.a_2.c());
      final class DeleteRemoteCopies extends u_2 implements xz.l_2 {
         DeleteRemoteCopies() {
            super(1);
         }

         public final a0_2 delete(List localIds) {
            s_2.g(localIds, "localIds");
            // For the same ids, cloud transactions and cloud portfolios are chained with the
            // transactions first. localIds are then handed on so the local step deletes exactly
            // these ids.
            iy.b_2 deletion = getCloudTransactionsRepo(PortfolioSyncManager.this).deleteTransactions(userId, localIds).c(getCloudPortfolioRepo(PortfolioSyncManager.this).deletePortfolios(userId, localIds));
            s_2.f(deletion, "cloudTransactionsRepo.de…folios(userId, localIds))");
            return RxUtils.andThenJust(deletion, localIds);
         }

         @Override
         public Object invoke(Object value) {
            return delete((List) value);
         }
      }
      xz.l_2 deleteRemoteCopies = new DeleteRemoteCopies();
      w_2 remoteDeleted = localIdsSingle.t(value -> syncDeleteRemote(deleteRemoteCopies, value)).A(storageScheduler);
      final class DeleteLocalCopies extends u_2 implements xz.l_2 {
         DeleteLocalCopies() {
            super(1);
         }

         public final f_2 delete(List localIds) {
            s_2.g(localIds, "localIds");
            // Comes after the cloud deletion in the chain.
            return getPortfolioRepo(PortfolioSyncManager.this).delete(localIds, true);
         }

         @Override
         public Object invoke(Object value) {
            return delete((List) value);
         }
      }
      xz.l_2 deleteLocalCopies = new DeleteLocalCopies();
      PortfolioSyncManager manager = this;
      // getPortfolioUpdates sits inside a lambda rather than being called here, so building the
      // chain does not contact the cloud.
      w_2 remoteUpdatesSingle = remoteDeleted.u(value -> syncDeleteLocal(deleteLocalCopies, value)).o(fz.a_2.c()).e(w_2.m(() -> fetchRemoteUpdates(manager, userId))).A(storageScheduler);
      final class DeleteMissingLocal extends u_2 implements xz.l_2 {
         DeleteMissingLocal() {
            super(1);
         }

         public final a0_2 delete(List remotePortfolioUpdates) {
            s_2.g(remotePortfolioUpdates, "remotePortfolioUpdates");
            // Passes the remote list on unchanged, so the list computeSyncLists receives is the
            // one that selected the deletions.
            return RxUtils.andThenJust(deleteLocalPortfoliosFor(PortfolioSyncManager.this, remotePortfolioUpdates), remotePortfolioUpdates);
         }

         @Override
         public Object invoke(Object value) {
            return delete((List) value);
         }
      }
      xz.l_2 deleteMissingLocal = new DeleteMissingLocal();
      w_2 cleanedUpdates = remoteUpdatesSingle.t(value -> syncDeleteMissingLocal(deleteMissingLocal, value));
      final class ComputeSyncLists extends u_2 implements xz.l_2 {
         ComputeSyncLists() {
            super(1);
         }

         private static final SyncLists toSyncLists(xz.l_2 function, Object value) {
            s_2.g(function, "$tmp0");
            return (SyncLists) function.invoke(value);
         }

         public final a0_2 compute(List remoteUpdates) {
            s_2.g(remoteUpdates, "remoteUpdates");
            // Local timestamps are read only at this point, after every deletion step. Deleted
            // portfolios are therefore not seen as local-only and pushed back.
            w_2 localUpdates = getPortfolioRepo(PortfolioSyncManager.this).getPortfolioTimestamps().J(getStorageScheduler(PortfolioSyncManager.this)).A(fz.a_2.a());
            xz.l_2 resolver = new SyncListsResolver(PortfolioSyncManager.this, remoteUpdates);
            return localUpdates.z(value -> toSyncLists(resolver, value));
         }

         @Override
         public Object invoke(Object value) {
            return compute((List) value);
         }
      }
      xz.l_2 computeSyncLists = new ComputeSyncLists();
      w_2 syncListsSingle = cleanedUpdates.t(value -> syncComputeLists(computeSyncLists, value));
      final class ApplySyncLists extends u_2 implements xz.l_2 {
         ApplySyncLists() {
            super(1);
         }

         private static final e0_2 notifyPortfoliosSynced(PortfolioSyncManager syncManager) {
            s_2.g(syncManager, "this$0");
            getEventSyncController(syncManager).notifySynced(TabNavigator.ContentTab.PORTFOLIOS);
            return e0_2.a;
         }

         /**
          * Push items come from ids and pull items from beans, because a pull needs the remote
          * timestamp to stamp the saved copy.
          */
         public final f_2 apply(SyncLists syncLists) {
            s_2.g(syncLists, "syncLists");
            Iterable pushIds = (Iterable) syncLists.getPortfoliosToPush();
            PortfolioSyncManager pushManager = PortfolioSyncManager.this;
            String pushUserId = userId;
            Collection pushItems = new ArrayList<>(p_2.w(pushIds, 10));
            for (String portfolioId : (Iterable<String>) pushIds) {
               pushItems.add(pushPortfolioFor(pushManager, pushUserId, portfolioId));
            }
            iy.b_2 pushAll = iy.b_2.h(pushItems);
            s_2.f(pushAll, "concat(pushItems)");
            Iterable pullBeans = (Iterable) syncLists.getPortfoliosToPull();
            PortfolioSyncManager pullManager = PortfolioSyncManager.this;
            String pullUserId = userId;
            Collection pullItems = new ArrayList<>(p_2.w(pullBeans, 10));
            for (PortfolioUpdatedBean bean : (Iterable<PortfolioUpdatedBean>) pullBeans) {
               pullItems.add(pullPortfolioFor(pullManager, pullUserId, bean));
            }
            iy.b_2 pullAll = iy.b_2.h(pullItems);
            s_2.f(pullAll, "concat(pullItems)");
            iy.b_2 notification;
            // Only pulls change local data, so a sync that only pushes, or does nothing, sends no
            // PORTFOLIOS notification.
            if (!((Collection) syncLists.getPortfoliosToPull()).isEmpty()) {
               PortfolioSyncManager notifyManager = PortfolioSyncManager.this;
               notification = iy.b_2.n(() -> notifyPortfoliosSynced(notifyManager));
            } else {
               notification = iy.b_2.g();
            }
            s_2.f(notification, "if (syncLists.portfolios…e()\n                    }");
            // Chain order is all pushes, then all pulls, then the notification. The notification
            // therefore follows both.
            return pushAll.c(pullAll).c(notification);
         }

         @Override
         public Object invoke(Object value) {
            return apply((SyncLists) value);
         }
      }
      xz.l_2 applySyncLists = new ApplySyncLists();
      iy.b_2 result = syncListsSingle.u(value -> syncApplyLists(applySyncLists, value));
      s_2.f(result, "fun sync(userId: String)…\n                }\n\n    }");
      return result;
   }

   /**
    * Pull holds PortfolioUpdatedBean entries and push holds String ids. The lists are stored as
    * given, not copied.
    */
   static final class SyncLists {
      private final List portfoliosToPull;
      private final List portfoliosToPush;

      public SyncLists(List portfoliosToPullLocally, List portfoliosToPushRemotely) {
         s_2.g(portfoliosToPullLocally, "portfoliosToPull");
         s_2.g(portfoliosToPushRemotely, "portfoliosToPush");
         this.portfoliosToPull = portfoliosToPullLocally;
         this.portfoliosToPush = portfoliosToPushRemotely;
      }

      public final List getPortfoliosToPull() {
         return this.portfoliosToPull;
      }

      public final List getPortfoliosToPush() {
         return this.portfoliosToPush;
      }
   }
}
