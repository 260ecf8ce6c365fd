/*
 * Runs a two-way sync of a user's portfolios between local storage and the cloud. The sync is
 * built as one RxJava Completable that does nothing until it is subscribed. sync first removes
 * portfolios deleted on this device from the cloud and then from local storage. It then fetches
 * remote timestamps and removes the local portfolios the repository selects from the remote ids.
 * Next it compares timestamps, pushes and then pulls, and notifies the portfolios tab if anything
 * was pulled. Local disk work runs on storageScheduler, network calls on io and CSV conversion on
 * computation. Each step is a nested Lambda class, and the static accessors let those classes
 * reach the private fields.
 */
package app.sync;

import com.velleto.galvaro.sync.data.bean.PortfolioUpdatedBean;
import com.velleto.galvaro.sync.data.entity.CloudPortfolio;

import app.common.models.TabNavigator;

import cloud.CloudPortfolioRepository;
import cloud.CloudTransactionsRepository;

import converter.PortfolioCsvConverter;

import events.EventSyncController;

import io.reactivex.SingleSource;
import io.reactivex.CompletableSource;
import io.reactivex.Single;
import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import model.Portfolio;
import model.PortfolioTimestamp;

import kotlin.collections.CollectionsKt;

import portfolios.PortfolioRepository;

import rx.RxUtils;

import usecase.DeletePortfolioUseCase;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PortfolioSyncManager {
   /**
    * Scheduler for every portfolioRepo call. Each chain hops back onto it with observeOn or
    * subscribeOn before touching local storage.
    */
   private final Scheduler storageScheduler;
   private final PortfolioRepository portfolioRepo;
   private final DeletePortfolioUseCase deletePortfolioUseCase;
   private final CloudPortfolioRepository cloudPortfolioRepo;
   private final CloudTransactionsRepository cloudTransactionsRepo;
   private final PortfolioCsvConverter portfolioCsvConverter;
   private final EventSyncController eventSyncController;

   /**
    * Every argument is checked by Intrinsics, so a null one throws at construction instead of
    * later inside a running sync.
    */
   public PortfolioSyncManager(Scheduler storageScheduler, PortfolioRepository portfolioRepository, DeletePortfolioUseCase deletePortfolioUseCase, CloudPortfolioRepository cloudPortfolioRepository, CloudTransactionsRepository cloudTransactionsRepository, PortfolioCsvConverter portfolioCsvConverter, EventSyncController eventSyncController) {
      Intrinsics.checkNotNullParameter(storageScheduler, "storageScheduler");
      Intrinsics.checkNotNullParameter(portfolioRepository, "portfolioRepo");
      Intrinsics.checkNotNullParameter(deletePortfolioUseCase, "deletePortfolioUseCase");
      Intrinsics.checkNotNullParameter(cloudPortfolioRepository, "cloudPortfolioRepo");
      Intrinsics.checkNotNullParameter(cloudTransactionsRepository, "cloudTransactionsRepo");
      Intrinsics.checkNotNullParameter(portfolioCsvConverter, "portfolioCsvConverter");
      Intrinsics.checkNotNullParameter(eventSyncController, "eventSyncController");
      this.storageScheduler = storageScheduler;
      this.portfolioRepo = portfolioRepository;
      this.deletePortfolioUseCase = deletePortfolioUseCase;
      this.cloudPortfolioRepo = cloudPortfolioRepository;
      this.cloudTransactionsRepo = cloudTransactionsRepository;
      this.portfolioCsvConverter = portfolioCsvConverter;
      this.eventSyncController = eventSyncController;
   }

   /**
    * Downloads one portfolio's CSV, parses it, stamps it with the bean's updated time and stores
    * it locally. The CSV comes as a Maybe, and if it is empty, flatMapSingle fails with
    * NoSuchElementException, so this pull errors.
    */
   private final Completable pullPortfolio(String userId, PortfolioUpdatedBean bean) {
      Maybe csvMaybe = cloudPortfolioRepo.getPortfolioCsv(userId, bean.getId()).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation());
      final class ParseCsv extends Lambda implements Function1 {
         ParseCsv() {
            super(1);
         }

         private static final Portfolio toPortfolio(Function1 function, Object value) {
            Intrinsics.checkNotNullParameter(function, "$tmp0");
            return (Portfolio) function.invoke(value);
         }

         /**
          * Parsing happens on the computation scheduler because csvMaybe switches there after the
          * download.
          */
         public final SingleSource parse(String csv) {
            Intrinsics.checkNotNullParameter(csv, "csv");
            Single portfolioSingle = getPortfolioCsvConverter(PortfolioSyncManager.this).fromCsv(csv);
            // Overwriting the parsed updated time with the remote bean's time makes local and
            // remote timestamps equal. The next computeSyncLists then leaves this portfolio alone.
            Function1 updater = new PortfolioTimestampUpdater(bean);
            return portfolioSingle.map(value -> toPortfolio(updater, value));
         }

         @Override
         public Object invoke(Object value) {
            return parse((String) value);
         }
      }
      Function1 parseCsv = new ParseCsv();
      // The save has to run on storageScheduler, so the chain switches there after parsing.
      Single portfolioSingle = csvMaybe.flatMapSingle(value -> pullPortfolioFromCsv(parseCsv, value)).observeOn(storageScheduler);
      final class SavePortfolio extends Lambda implements Function1 {
         SavePortfolio() {
            super(1);
         }

         public final CompletableSource save(Portfolio portfolio) {
            Intrinsics.checkNotNullParameter(portfolio, "portfolio");
            return getPortfolioRepo(PortfolioSyncManager.this).put(portfolio);
         }

         @Override
         public Object invoke(Object value) {
            return save((Portfolio) value);
         }
      }
      Function1 savePortfolio = new SavePortfolio();
      Completable result = portfolioSingle.flatMapCompletable(value -> pullPortfolioSave(savePortfolio, value));
      Intrinsics.checkNotNullExpressionValue(result, "private fun pullPortfoli…po.put(portfolio) }\n    }");
      return result;
   }

   /**
    * Adapter that invokes a Function1 step and casts its result to the RxJava source type the
    * operator expects. The static helpers below follow the same pattern.
    */
   private static final SingleSource pullPortfolioFromCsv(Function1 function, Object value) {
      Intrinsics.checkNotNullParameter(function, "$tmp0");
      return (SingleSource) function.invoke(value);
   }

   private static final CompletableSource pullPortfolioSave(Function1 function, Object value) {
      Intrinsics.checkNotNullParameter(function, "$tmp0");
      return (CompletableSource) function.invoke(value);
   }

   /**
    * Reads one local portfolio, converts it to CSV, uploads it and then writes the uploaded
    * updated time back locally. The time written back is the one CloudPortfolioBuilder chose. So a
    * portfolio with no positive updated time ends up with the upload-time clock value both
    * remotely and locally.
    */
   private final Completable pushPortfolio(String userId, String portfolioId) {
      Single portfolioSingle = portfolioRepo.getPortfolio(portfolioId).subscribeOn(storageScheduler).observeOn(Schedulers.computation());
      final class ToCloudPortfolio extends Lambda implements Function1 {
         ToCloudPortfolio() {
            super(1);
         }

         private static final CloudPortfolio toCloud(Function1 function, Object value) {
            Intrinsics.checkNotNullParameter(function, "$tmp0");
            return (CloudPortfolio) function.invoke(value);
         }

         public final SingleSource convert(Portfolio portfolio) {
            Intrinsics.checkNotNullParameter(portfolio, "portfolio");
            Single csvSingle = getPortfolioCsvConverter(PortfolioSyncManager.this).toCsv(portfolio);
            // The builder needs the original portfolio and id, because the CSV string alone
            // carries neither the timestamp nor the id it uses.
            Function1 builder = new CloudPortfolioBuilder(portfolio, portfolioId);
            return csvSingle.map(value -> toCloud(builder, value));
         }

         @Override
         public Object invoke(Object value) {
            return convert((Portfolio) value);
         }
      }
      Function1 toCloudPortfolio = new ToCloudPortfolio();
      // The upload is moved to the io scheduler after the CPU-bound conversion.
      Single cloudSingle = portfolioSingle.flatMap(value -> pushPortfolioToCloud(toCloudPortfolio, value)).observeOn(Schedulers.io());
      final class UploadPortfolio extends Lambda implements Function1 {
         UploadPortfolio() {
            super(1);
         }

         public final SingleSource upload(CloudPortfolio cloud) {
            Intrinsics.checkNotNullParameter(cloud, "cloud");
            // The upload Completable becomes a Single that carries cloud.getUpdated(). That Long
            // is what MarkUpdated receives, so the local timestamp is written only after the
            // upload completes.
            return RxUtils.andThenJust(getCloudPortfolioRepo(PortfolioSyncManager.this).putPortfolio(userId, cloud), cloud.getUpdated());
         }

         @Override
         public Object invoke(Object value) {
            return upload((CloudPortfolio) value);
         }
      }
      Function1 uploadPortfolio = new UploadPortfolio();
      // setUpdated touches local storage, so the chain returns to storageScheduler.
      Single updatedSingle = cloudSingle.flatMap(value -> pushPortfolioUpload(uploadPortfolio, value)).observeOn(storageScheduler);
      final class MarkUpdated extends Lambda implements Function1 {
         MarkUpdated() {
            super(1);
         }

         public final CompletableSource mark(Long updated) {
            Intrinsics.checkNotNullParameter(updated, "updated");
            return getPortfolioRepo(PortfolioSyncManager.this).setUpdated(portfolioId, updated);
         }

         @Override
         public Object invoke(Object value) {
            return mark((Long) value);
         }
      }
      Function1 markUpdated = new MarkUpdated();
      Completable result = updatedSingle.flatMapCompletable(value -> pushPortfolioMarkUpdated(markUpdated, value));
      Intrinsics.checkNotNullExpressionValue(result, "private fun pushPortfoli…folioId, updated) }\n    }");
      return result;
   }

   private static final SingleSource pushPortfolioToCloud(Function1 function, Object value) {
      Intrinsics.checkNotNullParameter(function, "$tmp0");
      return (SingleSource) function.invoke(value);
   }

   private static final SingleSource pushPortfolioUpload(Function1 function, Object value) {
      Intrinsics.checkNotNullParameter(function, "$tmp0");
      return (SingleSource) function.invoke(value);
   }

   private static final CompletableSource pushPortfolioMarkUpdated(Function1 function, Object value) {
      Intrinsics.checkNotNullParameter(function, "$tmp0");
      return (CompletableSource) function.invoke(value);
   }

   private static final SingleSource syncDeleteRemote(Function1 function, Object value) {
      Intrinsics.checkNotNullParameter(function, "$tmp0");
      return (SingleSource) function.invoke(value);
   }

   private static final CompletableSource syncDeleteLocal(Function1 function, Object value) {
      Intrinsics.checkNotNullParameter(function, "$tmp0");
      return (CompletableSource) function.invoke(value);
   }

   /**
    * Called through Single.defer, so the remote timestamp query is made only after the deletion
    * steps before it complete. It is not made when sync() assembles the chain.
    */
   private static final SingleSource fetchRemoteUpdates(PortfolioSyncManager manager, String userId) {
      Intrinsics.checkNotNullParameter(manager, "this$0");
      Intrinsics.checkNotNullParameter(userId, "$userId");
      return manager.cloudPortfolioRepo.getPortfolioUpdates(userId);
   }

   private static final SingleSource syncDeleteMissingLocal(Function1 function, Object value) {
      Intrinsics.checkNotNullParameter(function, "$tmp0");
      return (SingleSource) function.invoke(value);
   }

   private static final SingleSource syncComputeLists(Function1 function, Object value) {
      Intrinsics.checkNotNullParameter(function, "$tmp0");
      return (SingleSource) function.invoke(value);
   }

   private static final CompletableSource syncApplyLists(Function1 function, Object value) {
      Intrinsics.checkNotNullParameter(function, "$tmp0");
      return (CompletableSource) function.invoke(value);
   }

   /**
    * Bridges the private computeSyncLists for SyncListsResolver, which lives outside this class.
    */
   public static final SyncLists computeSyncListsFor(PortfolioSyncManager manager, List remoteUpdates, List localUpdates) {
      return manager.computeSyncLists(remoteUpdates, localUpdates);
   }

   public static final Completable deleteLocalPortfoliosFor(PortfolioSyncManager manager, List remoteUpdates) {
      return manager.deleteLocalPortfolios(remoteUpdates);
   }

   /**
    * Static accessors for the private fields, used by the nested step classes.
    */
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

   public static final Scheduler getStorageScheduler(PortfolioSyncManager manager) {
      return manager.storageScheduler;
   }

   public static final Completable pullPortfolioFor(PortfolioSyncManager manager, String userId, PortfolioUpdatedBean bean) {
      return manager.pullPortfolio(userId, bean);
   }

   public static final Completable pushPortfolioFor(PortfolioSyncManager manager, String userId, String portfolioId) {
      return manager.pushPortfolio(userId, portfolioId);
   }

   // Newer remote copies and remote-only portfolios are pulled; newer local copies and local-only portfolios are pushed.
   private final SyncLists computeSyncLists(List remoteUpdates, List localUpdates) {
      // Indexes local timestamps by id. Each match found below is removed, so whatever remains
      // afterwards exists only locally.
      Map localById = new HashMap<>(localUpdates.size());
      for (Object local : localUpdates) {
         // If two local entries share an id, the later one replaces the earlier.
         localById.put(((PortfolioTimestamp) local).getId(), local);
      }
      List portfoliosToPullLocally = new ArrayList<>();
      List portfoliosToPushRemotely = new ArrayList<>();
      for (PortfolioUpdatedBean bean : (List<PortfolioUpdatedBean>) remoteUpdates) {
         PortfolioTimestamp localPortfolioTimestamp = (PortfolioTimestamp) localById.get(bean.getId());
         if (localPortfolioTimestamp != null) {
            // For example, local 100 with remote 200 is pulled, local 300 with remote 200 pushes
            // the id, and equal times do neither.
            if (localPortfolioTimestamp.getUpdated() < bean.getUpdated()) {
               portfoliosToPullLocally.add(bean);
            } else if (localPortfolioTimestamp.getUpdated() > bean.getUpdated()) {
               portfoliosToPushRemotely.add(bean.getId());
            }
            // Removing the matched id keeps it from being pushed again as a local-only portfolio.
            localById.remove(bean.getId());
            continue;
         }
         // A portfolio that exists only remotely is always pulled.
         portfoliosToPullLocally.add(bean);
      }
      // The ids left over belong to portfolios that exist only locally, and they are appended to
      // the push list.
      Iterable localOnly = (Iterable) localById.values();
      Collection localOnlyIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(localOnly, 10));
      for (PortfolioTimestamp timestamp : (Iterable<PortfolioTimestamp>) localOnly) {
         localOnlyIds.add(timestamp.getId());
      }
      portfoliosToPushRemotely.addAll(localOnlyIds);
      return new SyncLists(portfoliosToPullLocally, portfoliosToPushRemotely);
   }

   /**
    * Collects the ids of all remote portfolios and asks the repository which local portfolio ids
    * to delete given that list. It then deletes each returned id through DeletePortfolioUseCase
    * with the flag true.
    */
   private final Completable deleteLocalPortfolios(List remoteUpdates) {
      Iterable updates = (Iterable) remoteUpdates;
      ArrayList remoteIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(updates, 10));
      for (PortfolioUpdatedBean bean : (Iterable<PortfolioUpdatedBean>) updates) {
         remoteIds.add(bean.getId());
      }
      Single idsToDelete = portfolioRepo.getPortfolioIdsToDelete(remoteIds);
      final class DeletePortfolios extends Lambda implements Function1 {
         DeletePortfolios() {
            super(1);
         }

         public final CompletableSource delete(List portfolioIdListToDelete) {
            Intrinsics.checkNotNullParameter(portfolioIdListToDelete, "portfolioIdListToDelete");
            Iterable ids = (Iterable) portfolioIdListToDelete;
            PortfolioSyncManager manager = PortfolioSyncManager.this;
            Collection deletions = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(ids, 10));
            for (String portfolioId : (Iterable<String>) ids) {
               deletions.add(getDeletePortfolioUseCase(manager).delete(portfolioId, true));
            }
            // concat runs the deletions one at a time in list order. An error stops the remaining
            // ones, and an empty list completes at once.
            return Completable.concat(deletions);
         }

         @Override
         public Object invoke(Object value) {
            return delete((List) value);
         }
      }
      Function1 deletePortfolios = new DeletePortfolios();
      Completable result = idsToDelete.flatMapCompletable(value -> deleteLocalPortfoliosAll(deletePortfolios, value));
      Intrinsics.checkNotNullExpressionValue(result, "private fun deleteLocalP…)\n                }\n    }");
      return result;
   }

   private static final CompletableSource deleteLocalPortfoliosAll(Function1 function, Object value) {
      Intrinsics.checkNotNullParameter(function, "$tmp0");
      return (CompletableSource) function.invoke(value);
   }

   public final Completable sync(String userId) {
      Intrinsics.checkNotNullParameter(userId, "userId");
      // Starts from the ids of portfolios marked as deleted locally, read on storageScheduler. The
      // chain then moves to io for the remote deletions.
      Single localIdsSingle = portfolioRepo.getDeletedPortfolioIds().subscribeOn(storageScheduler).observeOn(Schedulers.io());
      final class DeleteRemoteCopies extends Lambda implements Function1 {
         DeleteRemoteCopies() {
            super(1);
         }

         public final SingleSource delete(List localIds) {
            Intrinsics.checkNotNullParameter(localIds, "localIds");
            // Transactions are deleted before their portfolios. The ids are passed on so the local
            // rows are removed only after both remote deletions succeed. If a remote deletion
            // fails, the local deleted markers stay for a later sync.
            Completable deletion = getCloudTransactionsRepo(PortfolioSyncManager.this).deleteTransactions(userId, localIds).andThen(getCloudPortfolioRepo(PortfolioSyncManager.this).deletePortfolios(userId, localIds));
            Intrinsics.checkNotNullExpressionValue(deletion, "cloudTransactionsRepo.de…folios(userId, localIds))");
            return RxUtils.andThenJust(deletion, localIds);
         }

         @Override
         public Object invoke(Object value) {
            return delete((List) value);
         }
      }
      Function1 deleteRemoteCopies = new DeleteRemoteCopies();
      Single remoteDeleted = localIdsSingle.flatMap(value -> syncDeleteRemote(deleteRemoteCopies, value)).observeOn(storageScheduler);
      final class DeleteLocalCopies extends Lambda implements Function1 {
         DeleteLocalCopies() {
            super(1);
         }

         public final CompletableSource delete(List localIds) {
            Intrinsics.checkNotNullParameter(localIds, "localIds");
            // Removes the locally marked portfolios for good, with the flag true, once the cloud
            // no longer holds them.
            return getPortfolioRepo(PortfolioSyncManager.this).delete(localIds, true);
         }

         @Override
         public Object invoke(Object value) {
            return delete((List) value);
         }
      }
      Function1 deleteLocalCopies = new DeleteLocalCopies();
      PortfolioSyncManager manager = this;
      // The remote timestamps are fetched on io only after the local deletion completes. The
      // result then returns to storageScheduler for the next local step.
      Single remoteUpdatesSingle = remoteDeleted.flatMapCompletable(value -> syncDeleteLocal(deleteLocalCopies, value)).observeOn(Schedulers.io()).andThen(Single.defer(() -> fetchRemoteUpdates(manager, userId))).observeOn(storageScheduler);
      final class DeleteMissingLocal extends Lambda implements Function1 {
         DeleteMissingLocal() {
            super(1);
         }

         public final SingleSource delete(List remotePortfolioUpdates) {
            Intrinsics.checkNotNullParameter(remotePortfolioUpdates, "remotePortfolioUpdates");
            // Deletes the local portfolios the repository selects from the remote list, then
            // passes the same remote list on unchanged.
            return RxUtils.andThenJust(deleteLocalPortfoliosFor(PortfolioSyncManager.this, remotePortfolioUpdates), remotePortfolioUpdates);
         }

         @Override
         public Object invoke(Object value) {
            return delete((List) value);
         }
      }
      Function1 deleteMissingLocal = new DeleteMissingLocal();
      Single cleanedUpdates = remoteUpdatesSingle.flatMap(value -> syncDeleteMissingLocal(deleteMissingLocal, value));
      final class ComputeSyncLists extends Lambda implements Function1 {
         ComputeSyncLists() {
            super(1);
         }

         private static final SyncLists toSyncLists(Function1 function, Object value) {
            Intrinsics.checkNotNullParameter(function, "$tmp0");
            return (SyncLists) function.invoke(value);
         }

         /**
          * The local timestamps are read only at this point, after every deletion step. This keeps
          * portfolios just deleted from being seen as local-only and pushed back up.
          */
         public final SingleSource compute(List remoteUpdates) {
            Intrinsics.checkNotNullParameter(remoteUpdates, "remoteUpdates");
            Single localUpdates = getPortfolioRepo(PortfolioSyncManager.this).getPortfolioTimestamps().subscribeOn(getStorageScheduler(PortfolioSyncManager.this)).observeOn(Schedulers.computation());
            // Captures the remote list so the resolver can pair it with the local timestamps that
            // arrive on the computation scheduler.
            Function1 resolver = new SyncListsResolver(PortfolioSyncManager.this, remoteUpdates);
            return localUpdates.map(value -> toSyncLists(resolver, value));
         }

         @Override
         public Object invoke(Object value) {
            return compute((List) value);
         }
      }
      Function1 computeSyncLists = new ComputeSyncLists();
      Single syncListsSingle = cleanedUpdates.flatMap(value -> syncComputeLists(computeSyncLists, value));
      final class ApplySyncLists extends Lambda implements Function1 {
         ApplySyncLists() {
            super(1);
         }

         /**
          * Tells the sync controller that the portfolios tab content changed.
          */
         private static final Unit notifyPortfoliosSynced(PortfolioSyncManager syncManager) {
            Intrinsics.checkNotNullParameter(syncManager, "this$0");
            getEventSyncController(syncManager).notifySynced(TabNavigator.ContentTab.PORTFOLIOS);
            return Unit.INSTANCE;
         }

         public final CompletableSource apply(SyncLists syncLists) {
            Intrinsics.checkNotNullParameter(syncLists, "syncLists");
            Iterable pushIds = (Iterable) syncLists.getPortfoliosToPush();
            PortfolioSyncManager pushManager = PortfolioSyncManager.this;
            String pushUserId = userId;
            Collection pushItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(pushIds, 10));
            for (String portfolioId : (Iterable<String>) pushIds) {
               pushItems.add(pushPortfolioFor(pushManager, pushUserId, portfolioId));
            }
            // Pushes run one after another in list order.
            Completable pushAll = Completable.concat(pushItems);
            Intrinsics.checkNotNullExpressionValue(pushAll, "concat(pushItems)");
            Iterable pullBeans = (Iterable) syncLists.getPortfoliosToPull();
            PortfolioSyncManager pullManager = PortfolioSyncManager.this;
            String pullUserId = userId;
            Collection pullItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(pullBeans, 10));
            for (PortfolioUpdatedBean bean : (Iterable<PortfolioUpdatedBean>) pullBeans) {
               pullItems.add(pullPortfolioFor(pullManager, pullUserId, bean));
            }
            Completable pullAll = Completable.concat(pullItems);
            Intrinsics.checkNotNullExpressionValue(pullAll, "concat(pullItems)");
            Completable notification;
            // Only a pull changes local data, so pushes alone raise no notification.
            if (!((Collection) syncLists.getPortfoliosToPull()).isEmpty()) {
               PortfolioSyncManager notifyManager = PortfolioSyncManager.this;
               notification = Completable.fromCallable(() -> notifyPortfoliosSynced(notifyManager));
            } else {
               notification = Completable.complete();
            }
            Intrinsics.checkNotNullExpressionValue(notification, "if (syncLists.portfolios…e()\n                    }");
            // Order is pushes, then pulls, then the notification. A failing push skips every pull
            // and the notification, and a failing pull skips the notification.
            return pushAll.andThen(pullAll).andThen(notification);
         }

         @Override
         public Object invoke(Object value) {
            return apply((SyncLists) value);
         }
      }
      Function1 applySyncLists = new ApplySyncLists();
      Completable result = syncListsSingle.flatMapCompletable(value -> syncApplyLists(applySyncLists, value));
      Intrinsics.checkNotNullExpressionValue(result, "fun sync(userId: String)…\n                }\n\n    }");
      return result;
   }

   /**
    * Output of computeSyncLists. The pull list holds PortfolioUpdatedBean entries, whose remote
    * timestamp is needed during the pull. The push list holds portfolio id strings.
    */
   static final class SyncLists {
      private final List portfoliosToPull;
      private final List portfoliosToPush;

      public SyncLists(List portfoliosToPullLocally, List portfoliosToPushRemotely) {
         Intrinsics.checkNotNullParameter(portfoliosToPullLocally, "portfoliosToPull");
         Intrinsics.checkNotNullParameter(portfoliosToPushRemotely, "portfoliosToPush");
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
